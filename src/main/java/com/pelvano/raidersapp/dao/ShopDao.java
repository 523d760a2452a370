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
	 * Coordinates are passed as lat and lng strings, not numbers, so the caller formats them
	 * before the call.
	 */
	public void modifyShopInfo(String accountId, String address, String shopName, String phone, String banner, String lat, String lng, CallBackHandler callBack);
	
	public void uploadImage(int type,int level,File file,CallBackHandler callBack);

	public void modifyPassWord(String oldPassword,String newPassword,CallBackHandler callBack);

	/**
	 * images is a single String, so the caller joins several images into it.
	 */
	public void modifyShopImages(String images,CallBackHandler callBack);


}
