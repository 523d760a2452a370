/*
 * Sends the cash-coupon requests: publish a coupon batch, list batches, list the coupons under one
 * batch order id, and pay or delete a batch order. Each method posts a fresh map to
 * shopapi/CashCoupon_ plus the endpoint name through the inherited post, which adds the common
 * session fields. The handler and the response class for that endpoint travel together in a
 * CustomRequestCallBack.
 */
package com.pelvano.raidersapp.dao.impl;

import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.ShopCouponDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.CouponListResponse;
import com.pelvano.raidersapp.response.CouponResponse;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.response.UserCouponListResponse;
import com.pelvano.raidersapp.response.base.CommonResponse;

import java.util.HashMap;
import java.util.Map;

public class ShopCouponImpl extends BaseDaoImpl implements ShopCouponDao {

    private String getServiceUrl(String url){
        return String.format("shopapi/CashCoupon_%s", url);
    }

    @Override
    public void addCashCoupon(int expireDay, int totalCount, double price, double minUsePrice, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("expireDay", expireDay);
        map.put("totalCount", totalCount);
        map.put("price", price);
        map.put("minUsePrice", minUsePrice);
        // Posts to publishCashCoupon, not addCashCoupon. The doubles go out in Double.toString
        // form, so a price of 5 arrives as 5.0 and a minUsePrice of 0.5 as 0.5.
        post(GlobalConfig.SERVER_URL + getServiceUrl("publishCashCoupon"), map,
                new CustomRequestCallBack<>(handler, CouponResponse.class));
    }

    @Override
    public void findCashCouponList(int pageNo, Integer orderStatus, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // orderStatus is optional: a null leaves the key out entirely, so only pageNo and the
        // common fields are sent.
        if(orderStatus != null) {
            map.put("orderStatus", orderStatus);
        }
        post(GlobalConfig.SERVER_URL + getServiceUrl("cashCouponBatchList"), map,
                new CustomRequestCallBack<>(handler, CouponListResponse.class));
    }

    @Override
    public void findUserCashCouponList(long cashCouponBatchOrderId, Integer useStatus, int pageNo, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("cashCouponBatchOrderId", cashCouponBatchOrderId);
        if(useStatus != null) {
            // The argument is named useStatus, but the key sent is usedStatus. A null omits it,
            // while pageNo and the batch order id are always sent.
            map.put("usedStatus", useStatus);
        }
        map.put("pageNo", pageNo);
        post(GlobalConfig.SERVER_URL + getServiceUrl("cashCouponList"), map,
                new CustomRequestCallBack<>(handler, UserCouponListResponse.class));
    }

    @Override
    public void payCashCouponBatchOrder(long cashCouponBatchOrderId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("cashCouponBatchOrderId", cashCouponBatchOrderId);
        // The reply class is TranOrderResponse, the same class AppDaoImpl.payBuildApp gives for
        // its payment call.
        post(GlobalConfig.SERVER_URL + getServiceUrl("payCashCouponBatchOrder"), map,
                new CustomRequestCallBack<>(handler, TranOrderResponse.class));
    }

    @Override
    public void deleteCashCouponBatchOrder(long cashCouponBatchOrderId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("cashCouponBatchOrderId", cashCouponBatchOrderId);
        // Deleting needs only the batch order id; the reply goes to CustomRequestCallBack with the
        // generic CommonResponse class.
        post(GlobalConfig.SERVER_URL + getServiceUrl("deleteCashCouponBatchOrder"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }
}
