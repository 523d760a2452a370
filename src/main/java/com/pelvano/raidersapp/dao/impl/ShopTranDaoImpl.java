/*
 * Wraps the shop's money endpoints: withdrawing cash, paging transaction records, fetching one
 * record, listing banks, binding, listing and removing bank cards, checking whether a withdrawal
 * is allowed, and resending a transaction. Each method posts a fresh map to
 * GlobalConfig.SERVER_URL plus a getTranUrl path and passes the caller's handler to a
 * CustomRequestCallBack typed for that endpoint. cashMoney and resendTran both reply with a
 * TranOrderResponse, and the bankAccountId that cashMoney and removeBankCard take is a long.
 */
package com.pelvano.raidersapp.dao.impl;

import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.ShopTranDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.BankListResponse;
import com.pelvano.raidersapp.response.IntegerResponse;
import com.pelvano.raidersapp.response.MoneyListResponse;
import com.pelvano.raidersapp.response.MoneyResponse;
import com.pelvano.raidersapp.response.SystemBankResponse;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.response.base.CommonResponse;

import java.util.HashMap;
import java.util.Map;

public class ShopTranDaoImpl extends BaseDaoImpl implements ShopTranDao {

    /**
     * Builds the path from the action name, e.g. "tranRecords" becomes
     * "shopapi/ShopTran_tranRecords".
     */
    private String getTranUrl(String url) {
        return String.format("shopapi/ShopTran_%s", url);
    }

    @Override
    public void cashMoney(long bankAccountId, String money, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("bankAccountId", bankAccountId);
        // money is a String and is sent unchanged, so any rounding or formatting must happen
        // before the call; "100.50" goes out as exactly those characters.
        params.put("money", money);
        // The Java method is named cashMoney, but the server action it calls is "changeCash", so
        // searching for the path will not find this method name.
        post(GlobalConfig.SERVER_URL + getTranUrl("changeCash"), params, new CustomRequestCallBack<TranOrderResponse>(callBackHandler, TranOrderResponse.class));

    }

    @Override
    public void tranRecords(int tranType, int pageNo, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // A tranType of 0 means no type filter and leaves the key out, so a call with (0, 2) sends
        // only pageNo=2 and row=10. Any non-zero value, negatives included, is sent.
        if (tranType != 0)
            params.put("tranType", tranType);
        params.put("pageNo", pageNo);
        // The page size is fixed at 10 and sent as an int, whereas ShopToolDaoImpl sends its row
        // value as a string.
        params.put("row", 10);
        post(GlobalConfig.SERVER_URL + getTranUrl("tranRecords"), params, new CustomRequestCallBack<MoneyListResponse>(callBackHandler, MoneyListResponse.class));
    }

    @Override
    public void tranSingleRecord(String tranOrderId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // tranOrderId is taken as a String and sent as given, whereas the bank ids in this class
        // are longs.
        params.put("tranOrderId", tranOrderId);
        post(GlobalConfig.SERVER_URL + getTranUrl("tranSingleRecord"), params, new CustomRequestCallBack<MoneyResponse>(callBackHandler, MoneyResponse.class));
    }

    @Override
    public void bankInfoList(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        post(GlobalConfig.SERVER_URL + getTranUrl("bankInfoList"), params, new CustomRequestCallBack<SystemBankResponse>(callBackHandler, SystemBankResponse.class));
    }

    @Override
    public void bindBankCard(long bankId, String accountNo, String openAccountLocation, String accountPerson, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // bankId is boxed to Long, and the three text fields are put into the map even when they
        // are null.
        params.put("bankId", bankId);
        params.put("accountNo", accountNo);
        params.put("openAccountLocation", openAccountLocation);
        params.put("accountPerson", accountPerson);
        post(GlobalConfig.SERVER_URL + getTranUrl("bindBankCard"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

    @Override
    public void myBankCards(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // Sends no fields; the reply is typed as BankListResponse.
        post(GlobalConfig.SERVER_URL + getTranUrl("myBankCards"), params, new CustomRequestCallBack<BankListResponse>(callBackHandler, BankListResponse.class));
    }

    @Override
    public void removeBankCard(long bankAccountId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("bankAccountId", bankAccountId);
        post(GlobalConfig.SERVER_URL + getTranUrl("removeBankCard"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

    @Override
    public void canChangeCash(CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // The reply is typed as IntegerResponse, not CommonResponse, so the handler receives a
        // numeric answer object for this check.
        post(GlobalConfig.SERVER_URL + getTranUrl("canChangeCash"), params, new CustomRequestCallBack<IntegerResponse>(callBackHandler, IntegerResponse.class));
    }

    @Override
    public void resendTran(String tranOrderId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // resendTran sends only the order id and, like cashMoney, receives a TranOrderResponse.
        params.put("tranOrderId", tranOrderId);
        post(GlobalConfig.SERVER_URL + getTranUrl("resendTran"), params, new CustomRequestCallBack<TranOrderResponse>(callBackHandler, TranOrderResponse.class));
    }

}
