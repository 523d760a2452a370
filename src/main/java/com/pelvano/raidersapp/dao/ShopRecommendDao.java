package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopRecommendDao {
    /**
     * @param goodsId
     * @param typeId
     * @param bestCategoryType
     * @param callBack
     */
    public void publishBestProduct(long goodsId,long typeId,Integer bestCategoryType,CallBackHandler callBack);

    /**
     * 查询商品申请列表
     * @param pageNo
     * @param bestCategoryType
     * @param orderStatus
     * @param callBack
     */
    public void bestProductOrderList(int pageNo,int bestCategoryType,Integer orderStatus,CallBackHandler callBack);

    /**
     * bestCategoryType may be null, unlike the long ids used elsewhere in this interface.
     */
    public void bestProductTypeList(Integer bestCategoryType,CallBackHandler callBack);

    public void payBestProductOrder(long id, CallBackHandler callBack);

    public void deleteBestProductOrder(long id, CallBackHandler callBack);
}
