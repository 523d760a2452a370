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
     * @param bankId
     * @param accountNo
     * @param openAccountLocation
     * @param accountPerson
     * @param callBack
     */
    public void bindBankCard(long bankId, String accountNo, String openAccountLocation, String accountPerson, CallBackHandler callBack);

    /**
     * 是否可以提现
     */

    public void canChangeCash(CallBackHandler callBack);


    /**
     * 查询提现记录
     *
     * @param tranType
     * @param pageNo
     * @param callBack
     */
    public void tranRecords(int tranType, int pageNo, CallBackHandler callBack);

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
