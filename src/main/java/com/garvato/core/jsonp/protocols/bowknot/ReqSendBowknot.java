/*
 * Carries a bowknot send request: a count num for a target girlId from user uid in a top and sub
 * channel. Fields are plain values with getters and setters, and getUri returns the fixed
 * JSONP_URI for every instance.
 */
package com.garvato.core.jsonp.protocols.bowknot;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.jsonp.JsonpMessage;

/**
 * Comment: 发送红领巾
 */
@DontProguardClass
public class ReqSendBowknot implements JsonpMessage {
    public static final String JSONP_URI = "/yy1931Bowknot/sendReq";

    @Override
    public String getUri() {
        return JSONP_URI;
    }

    /**
     * num is an int with no bounds check here, so zero or negative counts pass through as set.
     */
    private int num;
    private long girlId;
    private long uid;
    private long subCh;
    private long topCh;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getGirlId() {
        return girlId;
    }

    public void setGirlId(long girlId) {
        this.girlId = girlId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getSubCh() {
        return subCh;
    }

    public void setSubCh(long subCh) {
        this.subCh = subCh;
    }

    public long getTopCh() {
        return topCh;
    }

    public void setTopCh(long topCh) {
        this.topCh = topCh;
    }

    @Override
    public String toString() {
        // The log text lists uid and the channel ids first, then girlId and num, which differs
        // from declaration order.
        return "ReqSendBowknot{" +
                "uid=" + uid +
                ", topCh=" + topCh +
                ", subCh=" + subCh +
                ", girlId=" + girlId +
                ", num=" + num +
                '}';
    }
}
