package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopLoginDao {
	
	public void findPassWord(String phone,String pwd,String captcha,CallBackHandler callBack);

	/**
	 * platform is the only int parameter; every other login field, including type, is a String.
	 */
	public void login(String phone,String pwd,String type,String loginId,String name,String photo,int platform,String regId,CallBackHandler callBack);

	public void loginOut(CallBackHandler callBack);

	public void findPassCaptcha(String phone,String imgCode,String imgKey,CallBackHandler callBack);

	public void findImageCaptcha(CallBackHandler callBack);
	
	public void regist(String phone,String captcha,String pwd,String regId,CallBackHandler callBack);
	
	public void registCaptcha(String phone,String imgCode,String imgKey,CallBackHandler callBack);

}
