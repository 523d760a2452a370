package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopCouponDao {

    /**
     * status and type are boxed Integers, so callers may pass null. limit and count are primitives
     * and always carry a value.
     */
    public void findCashCouponList(int limit,Integer status,CallBackHandler callBack);

    public void findUserCashCouponList(long shopId,Integer type,int limit,CallBackHandler callBack);

    public void addCashCoupon(int count, int type, double money, double limitMoney, CallBackHandler callback);

    public void payCashCouponBatchOrder(long batchId,CallBackHandler callBack);

    public void deleteCashCouponBatchOrder(long batchId,CallBackHandler callBack);
}
