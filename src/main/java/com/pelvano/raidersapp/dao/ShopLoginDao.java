/*
 * Declares the login-side requests: sign-in, sign-out, password recovery, captchas and
 * registration. Each returns nothing and reports its outcome only through the CallBackHandler it
 * is given.
 */
package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopLoginDao {
	
	public void findPassWord(String userName,String passWord,String captcha,CallBackHandler callBack);

	/**
	 * usePl is the only int parameter; every other login field, including device, is a String.
	 */
	public void login(String userName,String password,String device,String deviceSysVersion,String deviceCode,String channelId,int usePl,String appVersion,CallBackHandler callBack);

	public void loginOut(CallBackHandler callBack);

	/**
	 * Takes an image captcha token and code along with the user name; registCaptcha takes the same
	 * pair with a mobile number instead.
	 */
	public void findPassCaptcha(String userName,String imageCaptchaToken,String imageCaptchaCode,CallBackHandler callBack);

	public void findImageCaptcha(CallBackHandler callBack);
	
	public void regist(String username,String password,String mobile,String captcha,CallBackHandler callBack);
	
	public void registCaptcha(String mobile,String imageCaptchaToken,String imageCaptchaCode,CallBackHandler callBack);

}
