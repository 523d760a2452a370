package com.pelvano.raidersapp.dao;

import com.pelvano.raidersapp.dao.callback.CallBackHandler;

public interface ShopReportDao {
    /**
     * 举报详情
     * @param reportMessageId
     * @param pageNo
     * @param callBack
     */
    public void messageList(long reportMessageId,int pageNo,CallBackHandler callBack);

    /**
     * 上传举报信息
     * @param stanza
     * @param resLink
     * @param callBack
     */
    public void sendMessage(String stanza,String resLink,CallBackHandler callBack);

    /**
     * 关闭举报
     * @param id
     * @param callBack
     */
    public void closeReport(long id,CallBackHandler callBack);
}
