package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopCouponDao {

    /**
     * orderStatus and useStatus are boxed Integers, so callers may pass null. pageNo and the counts
     * are primitives and always carry a value.
     */
    public void findCashCouponList(int pageNo,Integer orderStatus,CallBackHandler callBack);

    public void findUserCashCouponList(long cashCouponBatchOrderId,Integer useStatus,int pageNo,CallBackHandler callBack);

    public void addCashCoupon(int expireDay, int totalCount, double price, double minUsePrice, CallBackHandler callback);

    public void payCashCouponBatchOrder(long batchId,CallBackHandler callBack);

    public void deleteCashCouponBatchOrder(long batchId,CallBackHandler callBack);
}
