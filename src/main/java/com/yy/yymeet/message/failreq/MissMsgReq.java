package com.yy.yymeet.message.failreq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for messages missed between two points of a service's message stream.
 */
public class MissMsgReq {
    /**
     * A byte, so a count above 127 cannot be held.
     */
    private byte count;
    private byte serviceType;
    private long recvTs;
    private long lastTs;
    private long lastServerSeq;

    public byte getCount() {
        return count;
    }

    public void setCount(byte count) {
        this.count = count;
    }

    public byte getServiceType() {
        return serviceType;
    }

    public void setServiceType(byte serviceType) {
        this.serviceType = serviceType;
    }

    public long getRecvTs() {
        return recvTs;
    }

    public void setRecvTs(long recvTs) {
        this.recvTs = recvTs;
    }

    public long getLastTs() {
        return lastTs;
    }

    public void setLastTs(long lastTs) {
        this.lastTs = lastTs;
    }

    public long getLastServerSeq() {
        return lastServerSeq;
    }

    public void setLastServerSeq(long lastServerSeq) {
        this.lastServerSeq = lastServerSeq;
    }

    /**
     * The JSON keys here are what FailReqManager stores. Renaming one leaves already stored
     * entries under the old name. Byte fields are written as plain numbers.
     */
    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("count", count);
        o.put("service_type", serviceType);
        o.put("recv_ts", recvTs);
        o.put("last_ts", lastTs);
        o.put("last_server_seq", lastServerSeq);
        return o;
    }

    @Override
    public String toString() {
        return "MissMsgReq[count=" + count + ", serviceType=" + serviceType + ", recvTs=" + recvTs + ", lastTs="
                + lastTs + ", lastServerSeq=" + lastServerSeq + "]";
    }
}
