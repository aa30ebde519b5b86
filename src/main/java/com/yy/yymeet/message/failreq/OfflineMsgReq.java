package com.yy.yymeet.message.failreq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for one session's offline messages: how many are new and how many were lost since
 * the begin time.
 */
public class OfflineMsgReq {
    private long beginTime;
    private byte chatType;
    /**
     * Count lost since beginTime, alongside the unread count of new ones.
     */
    private int lost;
    private byte serviceType;
    private long sessionId;
    private int unread;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public byte getChatType() {
        return chatType;
    }

    public void setChatType(byte chatType) {
        this.chatType = chatType;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public byte getServiceType() {
        return serviceType;
    }

    public void setServiceType(byte serviceType) {
        this.serviceType = serviceType;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /**
     * The JSON keys here are what FailReqManager stores, so renaming one leaves earlier entries
     * under the old key. chatType and serviceType are bytes, kept as plain numbers.
     */
    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("begin_time", beginTime);
        o.put("chat_type", chatType);
        o.put("lost", lost);
        o.put("service_type", serviceType);
        o.put("session_id", sessionId);
        o.put("unread", unread);
        return o;
    }

    @Override
    public String toString() {
        return "OfflineMsgReq[session=" + sessionId + ", chatType=" + chatType + ", unread=" + unread + ", lost="
                + lost + ", beginTime=" + beginTime + ", serviceType=" + serviceType + "]";
    }
}
