package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopRecommendDao {
    /**
     * @param id
     * @param typeId
     * @param days
     * @param callBack
     */
    public void publishBestProduct(long id,long typeId,Integer days,CallBackHandler callBack);

    /**
     * 查询商品申请列表
     * @param page
     * @param limit
     * @param status
     * @param callBack
     */
    public void bestProductOrderList(int page,int limit,Integer status,CallBackHandler callBack);

    /**
     * parentId may be null, unlike the long ids used elsewhere in this interface.
     */
    public void bestProductTypeList(Integer parentId,CallBackHandler callBack);

    public void payBestProductOrder(long id, CallBackHandler callBack);

    public void deleteBestProductOrder(long id, CallBackHandler callBack);
}
