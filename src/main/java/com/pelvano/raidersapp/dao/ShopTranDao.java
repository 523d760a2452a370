package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopTranDao {

    /**
     * 查询银行账户详情
     *
     * @param callBack
     */
    public void myBankCards(CallBackHandler callBack);

    /**
     * 添加账号
     *
     * @param bankCode
     * @param bankNo
     * @param bankCardNo
     * @param cardName
     * @param callBack
     */
    public void bindBankCard(long bankCode, String bankNo, String bankCardNo, String cardName, CallBackHandler callBack);

    /**
     * 是否可以提现
     */

    public void canChangeCash(CallBackHandler callBack);


    /**
     * 查询提现记录
     *
     * @param page
     * @param limit
     * @param callBack
     */
    public void tranRecords(int page, int limit, CallBackHandler callBack);

    /**
     * 提现
     *
     * @param bankCardId
     * @param price
     * @param callBack
     */
    public void cashMoney(long bankCardId, String price, CallBackHandler callBack);

    public void bankInfoList(CallBackHandler callBack);


    public void removeBankCard(long bankCardId, CallBackHandler callBack);


    /**
     * Transaction ids are Strings here, while bank card ids are longs.
     */
    public void resendTran(String tranId,CallBackHandler callBack);

    public void tranSingleRecord(String tranRecordId,CallBackHandler callBack);
}
