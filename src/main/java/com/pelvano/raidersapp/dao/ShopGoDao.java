package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

/**
 * All operations are asynchronous. The handler gets OK with a parsed response, or an error code
 * that checkSuccess derived from the reply.
 */
public interface ShopGoDao {
    /**
     * 添加商品
     * @param name
     * @param image
     * @param pics
     * @param description
     * @param price
     * @param qishu
     * @param goMoney
     * @param callBack
     */
	public void addGoGoods(String name,String image,String pics,String description,String price,String qishu,String goMoney,int joinShare,CallBackHandler callBack);

    /**
     * 根据商品ID查询商品
     * @param goodsId
     * @param callBack
     */
    public void getGoGoods(long goodsId,CallBackHandler callBack);

    /**
     * 修改商品
     * @param id
     * @param name
     * @param image
     * @param pics
     * @param description
     * @param price
     * @param qishu
     * @param goMoney
     * @param callBack
     */
	public void updateGoGoods(long id,String name,String image,String pics,String description,String price,String qishu,String goMoney,int joinShare,CallBackHandler callBack);
	
	public void goGoodsList(int status,int pageNo,CallBackHandler callBack);
	
	public void dateleGoGoods(long goods_id,CallBackHandler callBack);

	public void applyGoShop(long id, CallBackHandler callBack);

    public void findRecordById(long id, CallBackHandler callBack);

    /**
     * The buy records of one batch, a page at a time.
     */
    public void findBatchHistoryRecord(long batchId, int pageNo, CallBackHandler callBack);


    public void uppdateGoShopQrCode(String name,String qrCode,CallBackHandler callBack);

    public void getGoShopQrCode(CallBackHandler callBack);

    public void updateGoGoodsQishu(long goodsId,int qishu,CallBackHandler callBack);

    public void getGoWinRecordCount(CallBackHandler callBack);

    public void xiajiaGoGoods(long goodsId,CallBackHandler callBack);

    /**
     * Takes the same goodsId as xiajiaGoGoods, so it can be queried before that call.
     */
    public void canXiajia(long goodsId,CallBackHandler callBack);


    /**
     * Orders of a status, a page at a time; number and qishuStr are the order number and issue
     * searched for.
     */
    public void getGoWinRecordList(int status, int pageNo, String number, String qishuStr, CallBackHandler callBack);


    public void getGoshop(CallBackHandler callBack);

    public void getGoshopTypeList(CallBackHandler callBack);

    /**
     * Messages are paged by pagerNo, this endpoint's name for the page number.
     */
    public void goMsgList(int pagerNo, CallBackHandler callBack);

    public void readGoMsg(long goMessageId,CallBackHandler callBack);

    public void readAllGoMsg(CallBackHandler callBack);

    public void deleteGoMsg(long messageId,CallBackHandler callBack);

    public void unReadGoMsgNum(CallBackHandler callBack);


    /**
     * Both batch lists page by pageNo only.
     */
    public void goBatchListByGoodsId(long goodsId,int pageNo,CallBackHandler callBack);

    public void goBatchListOnLine(int pageNo,CallBackHandler callBack);


    public void alertSetOrderAddrss(long recordId, CallBackHandler callBack);

    public void sendGoRecord(long recordId,String deliveryCode,String deliveryName,String deliveryNum,CallBackHandler callBack);

    public void getOrderDelay(long recordId,CallBackHandler callBack);

    public void adList(int type,CallBackHandler callback);

}
