/*
 * Carries a bowknot init request made of the user id and the top and sub channel ids, all long.
 * getUri returns the fixed JSONP_URI for every instance.
 */
package com.garvato.core.jsonp.protocols.bowknot;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.jsonp.JsonpMessage;

/**
 * Comment: 请求红领巾拉取数据
 */
@DontProguardClass
public class ReqBowknotInit implements JsonpMessage {

    public static final String JSONP_URI = "/yy1931Bowknot/initReq";

    @Override
    public String getUri() {
        return JSONP_URI;
    }

    /**
     * All three ids stay 0 until their setters are called, and this class does not reject a zero
     * id.
     */
    private long uid;
    private long topCh;
    private long subCh;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTopCh() {
        return topCh;
    }

    public void setTopCh(long topCh) {
        this.topCh = topCh;
    }

    public long getSubCh() {
        return subCh;
    }

    public void setSubCh(long subCh) {
        this.subCh = subCh;
    }

    @Override
    public String toString() {
        return "ReqBowknotInit{" +
                "uid=" + uid +
                ", topCh=" + topCh +
                ", subCh=" + subCh +
                '}';
    }
}
