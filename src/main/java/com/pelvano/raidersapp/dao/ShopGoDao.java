package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

/**
 * All operations are asynchronous. The handler gets OK with a parsed response, or an error code
 * that checkSuccess derived from the reply.
 */
public interface ShopGoDao {
    /**
     * 添加商品
     * @param goods_name
     * @param goods_price
     * @param goods_index_image
     * @param goods_detail
     * @param kjtime
     * @param catId
     * @param isOnline
     * @param callBack
     */
	public void addGoGoods(String goods_name,String goods_price,String goods_index_image,String goods_detail,String kjtime,String catId,String isOnline,int joinShare,CallBackHandler callBack);

    /**
     * 根据商品ID查询商品
     * @param goodsId
     * @param callBack
     */
    public void getGoGoods(long goodsId,CallBackHandler callBack);

    /**
     * 修改商品
     * @param goods_id
     * @param goods_name
     * @param goods_price
     * @param goods_index_image
     * @param goods_detail
     * @param kjtime
     * @param catId
     * @param isOnline
     * @param callBack
     */
	public void updateGoGoods(long goods_id,String goods_name,String goods_price,String goods_index_image,String goods_detail,String kjtime,String catId,String isOnline,int joinShare,CallBackHandler callBack);
	
	public void goGoodsList(int page,int size,CallBackHandler callBack);
	
	public void dateleGoGoods(long goods_id,CallBackHandler callBack);

	public void applyGoShop(long id, CallBackHandler callBack);

    public void findRecordById(long id, CallBackHandler callBack);

    /**
     * Takes the same id as findRecordById and adds a status filter.
     */
    public void findBatchHistoryRecord(long id, int status, CallBackHandler callBack);


    public void uppdateGoShopQrCode(String qrCode,String link,CallBackHandler callBack);

    public void getGoShopQrCode(CallBackHandler callBack);

    public void updateGoGoodsQishu(long goods_id,int type,CallBackHandler callBack);

    public void getGoWinRecordCount(CallBackHandler callBack);

    public void xiajiaGoGoods(long goodsId,CallBackHandler callBack);

    /**
     * Takes the same goodsId as xiajiaGoGoods, so it can be queried before that call.
     */
    public void canXiajia(long goodsId,CallBackHandler callBack);


    /**
     * Takes two separate status values plus a creation-time range whose bounds are both plain
     * text.
     */
    public void getGoWinRecordList(int status, int status1, String createTimeBegin, String createTimeEnd, CallBackHandler callBack);


    public void getGoshop(CallBackHandler callBack);

    public void getGoshopTypeList(CallBackHandler callBack);

    /**
     * Messages are paged by limit alone; unlike goGoodsList, no page number is passed.
     */
    public void goMsgList(int limit, CallBackHandler callBack);

    public void readGoMsg(long goMessageId,CallBackHandler callBack);

    public void readAllGoMsg(CallBackHandler callBack);

    public void deleteGoMsg(long messageId,CallBackHandler callBack);

    public void unReadGoMsgNum(CallBackHandler callBack);


    /**
     * Both batch lists page by limit only.
     */
    public void goBatchListByGoodsId(long goodsId,int limit,CallBackHandler callBack);

    public void goBatchListOnLine(int limit,CallBackHandler callBack);


    public void alertSetOrderAddrss(long batchRecordDtlId, CallBackHandler callBack);

    public void sendGoRecord(long batchId,String expressCompany,String expressCode,String expressInfo,CallBackHandler callBack);

    public void getOrderDelay(long batchId,CallBackHandler callBack);

    public void adList(int position,CallBackHandler callback);

}
