package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopReportDao {
    /**
     * 举报详情
     * @param id
     * @param size
     * @param callBack
     */
    public void messageList(long id,int size,CallBackHandler callBack);

    /**
     * 上传举报信息
     * @param parentId
     * @param information
     * @param callBack
     */
    public void sendMessage(String parentId,String information,CallBackHandler callBack);

    /**
     * 关闭举报
     * @param id
     * @param callBack
     */
    public void closeReport(long id,CallBackHandler callBack);
}
