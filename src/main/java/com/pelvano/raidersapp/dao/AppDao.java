package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

/**
 * Every call returns void; its result reaches the caller only through the CallBackHandler passed
 * in.
 */
public interface AppDao {

    public void appPersonStatus(CallBackHandler callBack);

    public void appPersonManageList(CallBackHandler callBack);


    /**
     * @param appManageId
     * @param appName
     * @param appLogo
     * @param callBack
     */
    public void buildApp(long appManageId, String appName, String appLogo, CallBackHandler callBack);

    public void payBuildApp(long levelId, CallBackHandler callBack);

    /**
     * 验证开通个人下级付费
     *
     * @param levelId
     * @param callBack
     */
    public void checkBuildAppPayMoney(long levelId, CallBackHandler callBack);


}
