package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

import java.io.File;

public interface ShopDao {

	/**
	 * 用户个人信息
	 * @param callBack
	 */
	public void userInfo(CallBackHandler callBack);

	public void shopInfo(CallBackHandler callBack);

	/**
	 * image is the shop's logo; weixin and qq are the shop's WeChat and QQ accounts.
	 */
	public void modifyShopInfo(String name, String addr, String image, String phone, String introduce, String weixin, String qq, CallBackHandler callBack);
	
	public void uploadImage(int isCutImage,int isCompre,File file,CallBackHandler callBack);

	public void modifyPassWord(String oldPassword,String newPassword,CallBackHandler callBack);

	/**
	 * images is a single String, so the caller joins several images into it.
	 */
	public void modifyShopImages(String images,CallBackHandler callBack);


}
