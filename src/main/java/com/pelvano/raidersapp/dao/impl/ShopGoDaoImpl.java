/*
 * Covers the shop's Go service: applying for and reading the Go shop, managing Go goods, browsing
 * batch and order records, shipping orders, the shop QR code, Go messages and an ad list. Three
 * helpers put endpoint names under shopapi/ShopGoService_, shopapi/GoOrder_ and shopapi/GoGoods_,
 * and adList uses a fixed ShopTool path. Every method builds a new map and posts it through the
 * inherited post, which adds the common session fields and then clears the map. The reply goes
 * through a CustomRequestCallBack holding the caller's handler and the response class for that
 * endpoint. The class holds no state of its own and enforces no call order.
 */
package com.pelvano.raidersapp.dao.impl;

import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.ShopGoDao;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.dao.callback.CustomRequestCallBack;
import com.pelvano.raidersapp.response.AppAdResp;
import com.pelvano.raidersapp.response.BatchHistoryListResponse;
import com.pelvano.raidersapp.response.GoBatchListResponse;
import com.pelvano.raidersapp.response.GoGoodsListResponse;
import com.pelvano.raidersapp.response.GoGoodsResponse;
import com.pelvano.raidersapp.response.GoMsgListResponse;
import com.pelvano.raidersapp.response.GoShopResponse;
import com.pelvano.raidersapp.response.MarketTypeResponse;
import com.pelvano.raidersapp.response.TranOrderResponse;
import com.pelvano.raidersapp.response.UnReadResponse;
import com.pelvano.raidersapp.response.WXQrcodeResponse;
import com.pelvano.raidersapp.response.WinOrderDetailsResponse;
import com.pelvano.raidersapp.response.WinOrderListResponse;
import com.pelvano.raidersapp.response.WinOrderNumResponse;
import com.pelvano.raidersapp.response.base.CommonResponse;

import java.util.HashMap;
import java.util.Map;

public class ShopGoDaoImpl extends BaseDaoImpl implements ShopGoDao {

    /**
     * Used for the Go shop itself, its type list, its QR code and its messages: "getGoshop"
     * becomes shopapi/ShopGoService_getGoshop.
     */
    private String getServiceUrl(String url) {
        return String.format("shopapi/ShopGoService_%s", url);
    }

    /**
     * Used for batch lists, order lists, single orders, delivery, address alerts, order counts and
     * delay checks.
     */
    private String getOrderUrl(String url){
        return String.format("shopapi/GoOrder_%s", url);
    }

    /**
     * Used for the goods list, read, add, update, delete, qishu change, canXiajia and
     * xiajiaGoGoods.
     */
    private String getGoodsUrl(String url){
        return String.format("shopapi/GoGoods_%s", url);
    }

    @Override
    public void applyGoShop(long goShopTypeId, CallBackHandler handler){
        Map<Object, Object> map = new HashMap<>();
        map.put("goShopTypeId", goShopTypeId);
        // The type id is the only parameter of its own, and the reply class is TranOrderResponse,
        // the class the payment calls in these DAOs also use.
        this.post(GlobalConfig.SERVER_URL + getServiceUrl("applyGoShop"), map,
                new CustomRequestCallBack<>(handler, TranOrderResponse.class));
    }

    @Override
    public void getGoshop(CallBackHandler handler){
        Map<Object, Object> map = new HashMap<>();
        // getGoshop and getGoshopTypeList both send only the common session fields; they differ
        // only in endpoint and response class.
        post(GlobalConfig.SERVER_URL + getServiceUrl("getGoshop"), map,
                new CustomRequestCallBack<>(handler, GoShopResponse.class));
    }

    @Override
    public void getGoshopTypeList(CallBackHandler handler){
        Map<Object, Object> map = new HashMap<>();
        post(GlobalConfig.SERVER_URL + getServiceUrl("getGoshopTypeList"), map,
                new CustomRequestCallBack<>(handler, MarketTypeResponse.class));
    }

    @Override
    public void goGoodsList(int status, int pageNo, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("pageNo", pageNo);
        // pageSize is the fixed string "10". post turns every value into text anyway, so it is
        // sent the same way as the Integer 10 in goMsgList.
        map.put("pageSize", "10");
        post(GlobalConfig.SERVER_URL + getGoodsUrl("goGoodsList"), map,
                new CustomRequestCallBack<>(handler, GoGoodsListResponse.class));
    }

    @Override
    public void getGoGoods(long goodsId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        post(GlobalConfig.SERVER_URL + getGoodsUrl("getGoGoods"), map,
                new CustomRequestCallBack<>(handler, GoGoodsResponse.class));
    }

    @Override
    public void addGoGoods(String name, String image, String pics,
                           String description, String price, String qishu, String goMoney, int joinShare, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("image", image);
        map.put("pics", pics);
        map.put("description", description);
        // The price argument is sent under the key pubPrice. price, qishu and goMoney pass through
        // as strings, with no number check here.
        map.put("pubPrice", price);
        map.put("qishu", qishu);
        map.put("goMoney", goMoney);
        map.put("joinShare", joinShare);
        post(GlobalConfig.SERVER_URL + getGoodsUrl("addGoGoods"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void updateGoGoods(long id, String name, String image, String pics, String description,
                              String price, String qishu, String goMoney, int joinShare, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // Sends the same fields as addGoGoods plus goodsId. Every field is sent each time, so a
        // null string arrives as the text null instead of being left out.
        map.put("goodsId", id);
        map.put("name", name);
        map.put("image", image);
        map.put("pics", pics);
        map.put("description", description);
        map.put("pubPrice", price);
        map.put("qishu", qishu);
        map.put("goMoney", goMoney);
        map.put("joinShare", joinShare);
        post(GlobalConfig.SERVER_URL + getGoodsUrl("updateGoGoods"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void dateleGoGoods(long goodsId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        // The method is named dateleGoGoods, but the endpoint it calls is deleteGoGoods.
        post(GlobalConfig.SERVER_URL + getGoodsUrl("deleteGoGoods"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void goBatchListByGoodsId(long goodsId, int pageNo, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("pageNo", pageNo);
        // Asks for pages of 10 batches for one goods id. goBatchListOnLine below uses the same
        // page size and response class without a goods id.
        map.put("pageSize", "10");
        post(GlobalConfig.SERVER_URL + getOrderUrl("goBatchList"), map,
                new CustomRequestCallBack<>(handler, GoBatchListResponse.class));
    }

    @Override
    public void goBatchListOnLine(int pageNo, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", "10");
        post(GlobalConfig.SERVER_URL + getOrderUrl("goBatchListOnLine"), map,
                new CustomRequestCallBack<>(handler, GoBatchListResponse.class));
    }

    @Override
    public void getGoWinRecordList(int status, int pageNo, String number, String qishuStr, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // Only a positive status is sent: status 0 adds no status key, while status 2 sends
        // status=2.
        if (status > 0) {
            map.put("status", status);
        }
        map.put("pageNo", pageNo);
        map.put("pageSize", "10");
        // number and qishuStr have no null check, so a null one is sent as the text null.
        map.put("number", number);
        map.put("qishuStr", qishuStr);
        post(GlobalConfig.SERVER_URL + getOrderUrl("orderList"), map,
                new CustomRequestCallBack<>(handler, WinOrderListResponse.class));
    }

    @Override
    public void findRecordById(long recordId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // The record id goes under the key orderId, as it does in alertSetOrderAddrss and
        // sendGoRecord.
        map.put("orderId", recordId);
        post(GlobalConfig.SERVER_URL + getOrderUrl("singleOrder"), map,
                new CustomRequestCallBack<>(handler, WinOrderDetailsResponse.class));
    }

    @Override
    public void alertSetOrderAddrss(long recordId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("orderId", recordId);
        post(GlobalConfig.SERVER_URL + getOrderUrl("alertSetOrderAddrss"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void sendGoRecord(long recordId, String deliveryCode, String deliveryName,
                             String deliveryNum, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // All four delivery fields go to orderDelivery in one request, keyed by orderId.
        map.put("orderId", recordId);
        map.put("deliveryCode", deliveryCode);
        map.put("deliveryName", deliveryName);
        map.put("deliveryNum", deliveryNum);
        post(GlobalConfig.SERVER_URL + getOrderUrl("orderDelivery"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void getGoWinRecordCount(CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // Only the common session fields are sent, and the reply class is WinOrderNumResponse.
        post(GlobalConfig.SERVER_URL + getOrderUrl("orderCount"), map,
                new CustomRequestCallBack<>(handler, WinOrderNumResponse.class));
    }

    @Override
    public void findBatchHistoryRecord(long batchId, int pageNo, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("batchId", batchId);
        map.put("pageNo", pageNo);
        // History pages hold 20 entries, twice the 10 used by the other paged lists in this class.
        map.put("pageSize", "20");
        post(GlobalConfig.SERVER_URL + getOrderUrl("batchHistoryRecordList"), map,
                new CustomRequestCallBack<>(handler, BatchHistoryListResponse.class));
    }

    @Override
    public void updateGoGoodsQishu(long goodsId, int qishu, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        // qishu is an int here, unlike the string qishu in addGoGoods and updateGoGoods; post
        // turns both into text.
        map.put("qishu", qishu);
        post(GlobalConfig.SERVER_URL + getGoodsUrl("updateGoGoodsQishu"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void canXiajia(long goodsId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        // The reply class is UnReadResponse, the class unReadGoMsgNum also uses, and the id is
        // sent under the same goodsId key as in xiajiaGoGoods.
        post(GlobalConfig.SERVER_URL + getGoodsUrl("canXiajia"), map,
                new CustomRequestCallBack<>(handler, UnReadResponse.class));
    }

    @Override
    public void xiajiaGoGoods(long goodsId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        post(GlobalConfig.SERVER_URL + getGoodsUrl("xiajiaGoGoods"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void getGoShopQrCode(CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        post(GlobalConfig.SERVER_URL + getServiceUrl("getGoShopQrCode"), map,
                new CustomRequestCallBack<>(handler, WXQrcodeResponse.class));
    }

    @Override
    public void uppdateGoShopQrCode(String name, String qrCode, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("qrCode", qrCode);
        // Name and QR code are sent as they are, to the endpoint spelled uppdateGoShopQrCode like
        // the method.
        post(GlobalConfig.SERVER_URL + getServiceUrl("uppdateGoShopQrCode"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void getOrderDelay(long recordId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // Unlike the other order calls, this one sends the id under the key recordId, to
        // orderHasDelayed.
        map.put("recordId", recordId);
        post(GlobalConfig.SERVER_URL + getOrderUrl("orderHasDelayed"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void goMsgList(int pagerNo, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // The page key here is pagerNo, not pageNo, and pageSize is an Integer 10 instead of the
        // string used elsewhere.
        map.put("pagerNo", pagerNo);
        map.put("pageSize", 10);
        post(GlobalConfig.SERVER_URL + getServiceUrl("goMsgList"), map,
                new CustomRequestCallBack<>(handler, GoMsgListResponse.class));
    }

    @Override
    public void unReadGoMsgNum(CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        post(GlobalConfig.SERVER_URL + getServiceUrl("unReadGoMsgNum"), map,
                new CustomRequestCallBack<>(handler, UnReadResponse.class));
    }

    @Override
    public void readGoMsg(long msgId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        // readGoMsg and deleteGoMsg each take one msgId, while readAllGoMsg sends no id at all.
        map.put("msgId", msgId);
        post(GlobalConfig.SERVER_URL + getServiceUrl("readGoMsg"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void readAllGoMsg(CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        post(GlobalConfig.SERVER_URL + getServiceUrl("readAllGoMsg"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void deleteGoMsg(long msgId, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("msgId", msgId);
        post(GlobalConfig.SERVER_URL + getServiceUrl("deleteGoMsg"), map,
                new CustomRequestCallBack<>(handler, CommonResponse.class));
    }

    @Override
    public void adList(int type, CallBackHandler handler) {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", type);
        // The only path not built by a helper: the fixed shopapi/ShopTool_adList, with type as its
        // only parameter of its own.
        post(GlobalConfig.SERVER_URL + "shopapi/ShopTool_adList", map,
                new CustomRequestCallBack<>(handler, AppAdResp.class));
    }
}
