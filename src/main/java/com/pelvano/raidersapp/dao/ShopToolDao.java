/*
 * Declares the shop's utility requests: version check, switches and host configuration, a file
 * download, sharing, banners, daily statistics, delivery companies and shop verification. Every
 * method returns nothing and reports its result through the CallBackHandler passed last.
 */
package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopToolDao {
	
	public void checkVersion(String version,CallBackHandler callBack);
	
	/**
	 * Marked deprecated, so the compiler warns at each call site.
	 */
	@Deprecated
	public void usePayConfig(CallBackHandler callBack);

	public void functionSwitch(CallBackHandler callBack);

	public void staticCommonInfo(CallBackHandler callBack);

	public void hostConfigs(CallBackHandler callBack);

	/**
	 * The final on filePath has no effect in an interface declaration; implementations choose
	 * their own modifiers.
	 */
	public void downloadFile(String downloadUrl, final String filePath, CallBackHandler downloadHandler);

	public void shareInfo(int type,CallBackHandler callBack);

	public void shopBannerList(CallBackHandler callBack);

	public void shopDataCount(CallBackHandler callBack);

	/**
	 * These three statistics requests take the day as a String, passed on as the caller gives it.
	 */
	public void shopVisitor(String date ,CallBackHandler callBack);

	public void shopOrderCount(String date,CallBackHandler callBack);

	public void shopOrderMoneyCount(String date,CallBackHandler callBack);

	public void deliveryCorpList(CallBackHandler callBack);

	/**
	 * The shop's verification: the owner's identity and the pictures; company, licenseNum and
	 * licenseImage go with isPersonal 1 only.
	 */
	public void publishShopRank(String shopName, int isPersonal, String realName, String identityNum, String company, String licenseNum,
								String personalImage, String licenseImage,
								String identityFrontImage, String identityBackImage,CallBackHandler callBack);

	public void shopRankInfo(CallBackHandler callBack);

	public void appLinkList(CallBackHandler callBack);

}
