/*
 * Builds a RelationSnsContactStruct for one user from a server attribute map. parseContactInfo
 * copies plain attributes and decodes the bind_status bit mask. It then passes the JSON in data2
 * and data3 to the two helpers below, and data6 to the struct's business-card parser. The helpers
 * fill the struct passed in, and they leave it untouched when their JSON is empty or fails to
 * parse.
 */
package com.yy.sdk.module.relationship.data;

import android.text.TextUtils;

import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.protocol.relationship.StringMapPacket;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfoParser {

    /**
     * response and its attrs map must be non-null. The struct's version takes the packet's appId
     * rather than an attribute.
     */
    public static RelationSnsContactStruct parseContactInfo(int targetUid, StringMapPacket response) {
        RelationSnsContactStruct item = new RelationSnsContactStruct();
        item.uid = targetUid;
        item.version = response.appId;
        item.phone = response.attrs.get("telphone");
        // A missing or empty phone becomes "", and any other value is normalized. If
        // normalizePhone returns null, the raw value is kept.
        if (TextUtils.isEmpty(item.phone)) {
            item.phone = "";
        } else {
            String phone = PhoneNumUtil.normalizePhone(item.phone);
            if (phone != null) {
                item.phone = phone;
            }
        }

        item.name = response.attrs.get("nick_name");
        if (item.name == null) {
            item.name = "";
        }
        item.headIconUrl = response.attrs.get("data1");
        String bindStatusStr = response.attrs.get("bind_status");

        // When bind_status is missing or empty, huanjuId and email are not assigned, so they stay
        // null on this new struct. A non-numeric value is logged and treated as 0, which sets
        // huanjuId to null and email to "". For example, "5" sets bits 1 and 4, so both user_name
        // and account_mail are kept; "2" keeps only the mail.
        if (!TextUtils.isEmpty(bindStatusStr)) {
            int bindStatus = 0;
            try {
                bindStatus = Integer.valueOf(bindStatusStr);
            } catch (NumberFormatException e) {
                BaseLogger.warn("social-log", "invalid bind status " + bindStatusStr);
            }

            if ((bindStatus & 1) != 0) {
                item.huanjuId = response.attrs.get("user_name");
            } else {
                item.huanjuId = null;
            }
            if ((bindStatus & 4) != 0 ||
                    (bindStatus & 2) != 0) {
                item.email = response.attrs.get("account_mail");
            } else {
                item.email = "";
            }
        }
        item.personal_status = response.attrs.get("personal_status");
        item.eduVersion = response.attrs.get("edu_version");
        item.careerVersion = response.attrs.get("career_version");
        item.relation = response.attrs.get("relation");
        parseBasicInfoJson(item, response.attrs.get("data2"));
        // parseBusinessCard always assigns a card. The next lines then overwrite its company and
        // post with the separate attributes, which are null when absent.
        item.parseBusinessCard(response.attrs.get("data6"));
        if (item.businessCard != null) {
            item.businessCard.company = response.attrs.get("company");
            item.businessCard.post = response.attrs.get("post");
        }
        parsePrivacyInfoJson(item, response.attrs.get("data3"));

        BaseLogger.debug("social-log", " handleGetUserExtraInfoRes itemt:" + item.toString());
        return item;
    }

    /**
     * data2: 个人基本信息json
     */
    public static void parseBasicInfoJson(RelationSnsContactStruct item, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
            item.gender = jsonObj.optString("gender");
            item.birthday = jsonObj.optString("birth");
            item.headIconUrlBig = jsonObj.optString("bigUrl");
            // optString yields "" for a missing key, so birthday is non-null here. Age is the
            // current year minus the first four characters and ignores month and day. A bare
            // four-character value or a non-numeric prefix leaves age unchanged.
            if (item.birthday.length() > 4) {
                try {
                    int year = Integer.parseInt(item.birthday.substring(0, 4));
                    Calendar cal = Calendar.getInstance();
                    item.age = String.valueOf(cal.get(Calendar.YEAR) - year);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            BaseLogger.errorWithThrowable("social-log", "parseContactBasicInfoJson parse json failed:" + json, e);
        }
    }

    /**
     * data3: 个人设置json
     */
    public static void parsePrivacyInfoJson(RelationSnsContactStruct item, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
            // show_phone defaults to true when the key is absent. Empty or unparsable JSON returns
            // or logs before this line, so showPhone keeps its prior value.
            item.showPhone = jsonObj.optBoolean("show_phone", true);
        } catch (JSONException e) {
            BaseLogger.errorWithThrowable("social-log", "parsePrivacyInfoJson parse json failed:" + json, e);
        }
    }

}
