/*
 * Parses one message record from JSON into boxed fields and exposes its isFromUser value as the
 * view type for a multi-item list adapter, which then picks a layout for each message.
 * initFromJson runs the base parse first and then fills every field with the org.json opt getters.
 */
package com.pelvano.raidersapp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportMessage extends BaseItem implements MultiItemEntity {

    /**
     * Boxed types let these fields be null until initFromJson or a setter fills them.
     */
    Long reportOrderId;
    Long userId;
    Integer isFromUser;
    Integer msgType;
    String createTime;
    String stanza;
    String resLink;
    Integer isRead;

    @Override
    public int getItemType() {
        return isFromUser;
    }

    @Override
    public void initFromJson(JSONObject jsonObject) throws JSONException {
        super.initFromJson(jsonObject);

        // The opt getters return 0 or an empty string for missing keys, so no field is null after
        // this method even though the fields are boxed types.
        reportOrderId = jsonObject.optLong("reportOrderId");
        userId = jsonObject.optLong("userId");
        isFromUser = jsonObject.optInt("isFromUser");
        msgType = jsonObject.optInt("msgType");
        createTime = jsonObject.optString("createTime");
        stanza = jsonObject.optString("stanza");
        resLink = jsonObject.optString("resLink");
        isRead = jsonObject.optInt("isRead");
    }

    public Long getReportOrderId() {
        return reportOrderId;
    }

    public void setReportOrderId(Long reportOrderId) {
        this.reportOrderId = reportOrderId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getIsFromUser() {
        return isFromUser;
    }

    public void setIsFromUser(Integer isFromUser) {
        this.isFromUser = isFromUser;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStanza() {
        return stanza;
    }

    public void setStanza(String stanza) {
        this.stanza = stanza;
    }

    public String getResLink() {
        return resLink;
    }

    public void setResLink(String resLink) {
        this.resLink = resLink;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
