/*
 * Declares one payment request per pay channel. Each takes the id of an existing transaction as a
 * String and reports through a CallBackHandler.
 */
package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface TranDao {

    public void alipayFastPayTran(String tranId,CallBackHandler callBack);

    public void walletPayTran( String tranId,CallBackHandler callBack);

    public void baifubaoPayTran( String tranId,CallBackHandler callBack);

    public void wxpayAppPayTran(String tranId, CallBackHandler callBack);

    /**
     * 垦邦移动支付
     */
    public void cibWxpayAppPayTran(String tranId, CallBackHandler callBack);


}
