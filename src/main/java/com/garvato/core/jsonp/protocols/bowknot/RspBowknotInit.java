/*
 * Holds the bowknot init response as fifteen plain fields with getters and setters, and getUri
 * returns the fixed JSONP_URI. It shares status, sum, show, girlId, starNum, starSum, nextYuzhi,
 * gap and bowNum with BCBowknotStatus. It adds num, oneStar, twoStar, threeStar, bowGoal and
 * normalFlash. No value is checked or derived here: each getter returns what its setter stored, or
 * 0 if it was never set.
 */
package com.garvato.core.jsonp.protocols.bowknot;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.jsonp.JsonpMessage;

/**
 * Comment: 拉取红领巾数据
 */
@DontProguardClass
public class RspBowknotInit implements JsonpMessage {

    public static final String JSONP_URI = "/yy1931Bowknot/initRsp";

    @Override
    public String getUri() {
        return JSONP_URI;
    }

    /**
     * girlId is the only long field; every other value is an int.
     */
    private int status;
    private int sum;
    private int show;
    private int num;
    private long girlId;
    private int starNum;
    private int starSum;
    private int nextYuzhi;
    /**
     * oneStar, twoStar and threeStar are three separate int values, and this class enforces no
     * ordering between them.
     */
    private int oneStar;
    private int twoStar;
    private int threeStar;
    private int bowGoal;
    private int gap;
    private int bowNum;
    private int normalFlash;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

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

    public int getNextYuzhi() {
        return nextYuzhi;
    }

    public void setNextYuzhi(int nextYuzhi) {
        this.nextYuzhi = nextYuzhi;
    }

    public int getOneStar() {
        return oneStar;
    }

    public void setOneStar(int oneStar) {
        this.oneStar = oneStar;
    }

    public int getTwoStar() {
        return twoStar;
    }

    public void setTwoStar(int twoStar) {
        this.twoStar = twoStar;
    }

    public int getThreeStar() {
        return threeStar;
    }

    public void setThreeStar(int threeStar) {
        this.threeStar = threeStar;
    }

    public int getBowGoal() {
        return bowGoal;
    }

    public void setBowGoal(int bowGoal) {
        this.bowGoal = bowGoal;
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

    public int getNormalFlash() {
        return normalFlash;
    }

    public void setNormalFlash(int normalFlash) {
        this.normalFlash = normalFlash;
    }

    @Override
    public String toString() {
        // The log text covers eight of the fifteen fields: status, nextYuzhi, the three star
        // values, bowGoal and normalFlash do not appear.
        return "RspBowknotInit{" +
                "sum=" + sum +
                ", show=" + show +
                ", num=" + num +
                ", girlId=" + girlId +
                ", starNum=" + starNum +
                ", starSum=" + starSum +
                ", gap=" + gap +
                ", bowNum=" + bowNum +
                '}';
    }
}
