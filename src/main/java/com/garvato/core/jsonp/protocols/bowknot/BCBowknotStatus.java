/*
 * Holds one bowknot status message as plain fields with getters and setters, tied to a fixed URI.
 * getUri returns JSONP_URI for every instance, so the URI belongs to the class rather than to each
 * object. The girl and the top and sub channel identifiers are long, while counters and state
 * values are int. No value is checked or derived here: each getter returns what its setter stored,
 * or 0 if it was never set.
 */
package com.garvato.core.jsonp.protocols.bowknot;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.jsonp.JsonpMessage;

/**
 * Comment: 红领巾状态变更广播
 */
@DontProguardClass
public class BCBowknotStatus implements JsonpMessage {
    /**
     * Constant path string; changing it changes the URI that every BCBowknotStatus reports through
     * getUri.
     */
    public static final String JSONP_URI = "/yy1931Bowknot/bcStatusChange";

    @Override
    public String getUri() {
        return JSONP_URI;
    }

    /**
     * status, show, flag and init are int codes whose meaning is not defined in this class, and
     * nothing here checks their range.
     */
    private int status;
    private int show;
    private int sum;
    private long girlId;
    private long topCh;
    private long subCh;
    private int starNum;   //星星数
    private int starSum;
    /**
     * Set to 0 explicitly, the same value an int field gets by default, so a message built without
     * setFlag reports 0.
     */
    private int flag = 0;
    private int nextYuzhi;    //下一阈值
    private int gap;
    private int bowNum;
    /**
     * init has a getter and setter but is left out of the toString text, so a logged instance does
     * not show it.
     */
    private int init;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public long getGirlId() {
        return girlId;
    }

    public void setGirlId(long girlId) {
        this.girlId = girlId;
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

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getStarSum() {
        return starSum;
    }

    public void setStarSum(int starSum) {
        this.starSum = starSum;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getNextYuzhi() {
        return nextYuzhi;
    }

    public void setNextYuzhi(int nextYuzhi) {
        this.nextYuzhi = nextYuzhi;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getBowNum() {
        return bowNum;
    }

    public void setBowNum(int bowNum) {
        this.bowNum = bowNum;
    }

    public int getInit() {
        return init;
    }

    public void setInit(int init) {
        this.init = init;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order from status to bowNum.
        return "BCBowknotStatus{" +
                "status=" + status +
                ", show=" + show +
                ", sum=" + sum +
                ", girlId=" + girlId +
                ", topCh=" + topCh +
                ", subCh=" + subCh +
                ", starNum=" + starNum +
                ", starSum=" + starSum +
                ", flag=" + flag +
                ", nextYuzhi=" + nextYuzhi +
                ", gap=" + gap +
                ",bowNum=" + bowNum +
                '}';
    }
}
