/*
 * Wraps the shop's best-product endpoints: listing types for a category, publishing a goods item,
 * paying for or deleting the resulting order, and paging through those orders. Each call posts a
 * fresh parameter map to GlobalConfig.SERVER_URL plus a path from getGoodsUrl. The caller's
 * handler gets the reply through a CustomRequestCallBack typed for that endpoint. Publishing
 * yields a RecommendProductResp and paying yields a TranOrderResponse, while payment and deletion
 * both identify the order by goBestProductOrderId.
 */
package com.pelvano.raidersapp.dao.impl;

import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.ShopRecommendDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.OpenedItemListResp;
import com.pelvano.raidersapp.response.RecommendProductListResp;
import com.pelvano.raidersapp.response.RecommendProductResp;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.response.base.CommonResponse;

import java.util.HashMap;
import java.util.Map;

public class ShopRecommendDaoImpl extends BaseDaoImpl implements ShopRecommendDao {

    /**
     * Builds the path from the action name, e.g. "publishBestProduct" gives
     * "shopapi/GoGoods_publishBestProduct", which is then appended directly to SERVER_URL.
     */
    private String getGoodsUrl(String url) {
        return String.format("shopapi/GoGoods_%s", url);
    }

    @Override
    public void bestProductTypeList(Integer bestCategoryType, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // bestCategoryType is an Integer and is put into the map even when null, so the key is
        // always present here.
        params.put("bestCategoryType", bestCategoryType);
        post(GlobalConfig.SERVER_URL + getGoodsUrl("bestProductTypeList"), params, new CustomRequestCallBack<OpenedItemListResp>(callBackHandler,
                OpenedItemListResp.class));
    }

    @Override
    public void publishBestProduct(long goodsId, long typeId, Integer bestCategoryType, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // goodsId and typeId are primitives boxed to Long, so they always carry a number.
        // bestCategoryType may still be null.
        params.put("goodsId", goodsId);
        params.put("bestCategoryType", bestCategoryType);
        params.put("typeId", typeId);
        post(GlobalConfig.SERVER_URL + getGoodsUrl("publishBestProduct"), params, new CustomRequestCallBack<RecommendProductResp>(callBackHandler, RecommendProductResp.class));
    }

    @Override
    public void payBestProductOrder(long goBestProductOrderId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("goBestProductOrderId", goBestProductOrderId);
        post(GlobalConfig.SERVER_URL + getGoodsUrl("payBestProductOrder"), params, new CustomRequestCallBack<TranOrderResponse>(callBackHandler, TranOrderResponse.class));
    }

    @Override
    public void bestProductOrderList(int pageNo, int bestCategoryType, Integer orderStatus, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("pageNo", pageNo);
        // A null orderStatus leaves the key out of the request entirely, so only pageNo and
        // bestCategoryType are sent. A status of 2, for example, adds "orderStatus"=2.
        if (orderStatus != null) {
            params.put("orderStatus", orderStatus);
        }
        // Here bestCategoryType is a primitive int, unlike the Integer taken by the other methods,
        // so it can never be null and is always sent.
        params.put("bestCategoryType", bestCategoryType);
        post(GlobalConfig.SERVER_URL + getGoodsUrl("bestProductOrderList"), params, new CustomRequestCallBack<RecommendProductListResp>(callBackHandler,
                RecommendProductListResp.class));
    }

    @Override
    public void deleteBestProductOrder(long goBestProductOrderId, CallBackHandler callBackHandler) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("goBestProductOrderId", goBestProductOrderId);
        // The reply is a plain CommonResponse, so the handler sees only whether the deletion went
        // through.
        post(GlobalConfig.SERVER_URL + getGoodsUrl("deleteBestProductOrder"), params, new CustomRequestCallBack<CommonResponse>(callBackHandler, CommonResponse.class));
    }

}
