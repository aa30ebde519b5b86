/*
 * Holds one user's profile as public fields: ids, user type, level and anchor level progress
 * values, live state, display strings and the channel and room ids. It implements Serializable so
 * an instance can be written out whole, and toString prints every instance field for logging. The
 * string constants are key names such as "uid" and "topCid"; nothing in this class reads them.
 */
package com.garvato.core.profile;

import java.io.Serializable;

public class EntUserInfo implements Serializable {

    public long uid;


    //user type
    public int userType;
    public int level;
    public int anthorLv;
    public int currentLv;
    public int nextLv;
    public int anthorCurrentLv;
    public int anthorNextLv;
    public int isLiving;

    /**
     * Text fields start as empty strings rather than null, so toString and callers see "" until a
     * value is assigned.
     */
    public String artName = "";
    public String nickName = "";
    public String signCh = "";
    public String signChLong = "";
    public String videoUrl = "";
    public String artIntroduce = "";


    public int careNum; //关注数目
    public int gender = 0; // 性别

    public long topId; //顶级频道ID值
    public long subId; //子频道ID值
    public long roomId; //直播间

    public long roomIdLong; //直播间长号


    /**
     * Key names only; no code here ties them to the fields, so renaming a field does not change a
     * key, and the reverse also holds.
     */
    public static final String USER_ID = "uid";
    public static final String USERINFO_TYPE = "type";

    public static final String USERINFO_BRIEF = "brief";
    public static final String USERINFO_SIGNED_CH = "signch";
    public static final String USERINFO_SIGNED_LONGCH = "long_signch";
    public static final String USERINFO_LIVING_TOPCHID = "topCid";
    public static final String USERINFO_LIVING_SUBCHID = "subCid";
    public static final String USERINFO_LIVINGROOM_LONGID = "long_roomid";
    public static final String USERINFO_ENT_LEVEL = "entLevel";
    public static final String USERINFO_ANCHOR_LEVEL = "anchorLevel";
    public static final String USERINFO_ENT_CUR_VALUE = "entCurrent";
    public static final String USERINFO_ANCHOR_CUR_VALUE = "acrCurrent";
    public static final String USERINFO_ENT_NEXT_VALUE = "entNext";
    public static final String USERINFO_ANCHOR_NEXT_VALUE = "acrNext";
    public static final String USERINFO_ROOMID = "roomid";
    public static final String USERINFO_MY_FLLOW_NUM = "follows";
    public static final String USERINFO_ANCHOR_NAME = "anchorName";
    public static final String USERINFO_ANCHOR_ISLIVING = "isliving";
    public static final String VIDEO = "video";

    public EntUserInfo() {
    }

    /**
     * Prints fields in a fixed order that differs slightly from declaration order (gender and
     * careNum come after artIntroduce), with string values wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "EntUserInfo{" +
                "uid=" + uid +
                ", userType=" + userType +
                ", level=" + level +
                ", anthorLv=" + anthorLv +
                ", currentLv=" + currentLv +
                ", nextLv=" + nextLv +
                ", anthorCurrentLv=" + anthorCurrentLv +
                ", anthorNextLv=" + anthorNextLv +
                ", artName='" + artName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", signCh='" + signCh + '\'' +
                ", signChLong='" + signChLong + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", artIntroduce='" + artIntroduce + '\'' +
                ", gender=" + gender +
                ", careNum=" + careNum +
                ", isLiving=" + isLiving +
                ", topId=" + topId +
                ", subId=" + subId +
                ", roomId=" + roomId +
                ", roomIdLong=" + roomIdLong +
                '}';
    }
}
