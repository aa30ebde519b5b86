/*
 * Holds a user's business-card details as twelve strings and moves them between three forms: a
 * JSON object or its text, an Android Parcel, and another card. The JSON constructors and
 * toJsonObject share the key constants below, while the Parcel constructor and writeToParcel must
 * keep the same field order to stay in step. The static getExtraJson and setExtraJson handle a
 * smaller JSON text that carries only the industry and domain ids, and buildIndustryAndDomain
 * joins the two names for display.
 */
package com.yy.iheima.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusinessCard implements Parcelable {

    /**
     * Keys shared by the constructors, toJsonObject and the extra-json helpers; renaming one stops
     * JSON written with the old key from being read.
     */
    private static final String JSON_KEY_FOREIGN_NAME = "foreign_name";
    private static final String JSON_KEY_COMPANY = "company";
    private static final String JSON_KEY_DEPARTMENT = "department";
    private static final String JSON_KEY_POST = "post";
    private static final String JSON_KEY_DISPLAY_EMAIL = "display_email";
    private static final String JSON_KEY_LOCATION = "location";
    private static final String JSON_KEY_INDUSTRY = "industry";
    private static final String JSON_KEY_DOMAIN = "domain";
    private static final String JSON_KEY_HOMETOWN = "hometown";
    private static final String JSON_KEY_DOMAIN_ID = "domainId";
    private static final String JSON_KEY_INDUSTRY_ID = "industryId";
    private static final String JSON_KEY_CITY = "city";

    public String foreignName; // 外文(英文)名字
    public String company; // 公司
    public String department; // 部门
    public String post; // 职位
    public String displayEmail; // 展示的邮箱
    public String location; // 地址
    public String industry; // 行业
    public String industryDomain; // 行业领域
    public String hometown; // 家乡
    /**
     * Ids for industry and industryDomain; toJsonObject writes each name only together with its
     * id.
     */
    public String industryId;
    public String industryDomainId;
    /**
     * Read from and written to the JSON key "city".
     */
    public String site;

    public BusinessCard() {
    }

    /**
     * Parses the text and fills every field with optString, so a key that is absent comes out as
     * an empty string rather than null. If the text is not valid JSON the failure is only logged
     * and every field stays null, unlike the absent-key case.
     */
    public BusinessCard(String jsonText) {
        try {
            JSONObject json = new JSONObject(jsonText);
            foreignName = json.optString(JSON_KEY_FOREIGN_NAME);
            company = json.optString(JSON_KEY_COMPANY);
            department = json.optString(JSON_KEY_DEPARTMENT);
            post = json.optString(JSON_KEY_POST);
            displayEmail = json.optString(JSON_KEY_DISPLAY_EMAIL);
            location = json.optString(JSON_KEY_LOCATION);
            industry = json.optString(JSON_KEY_INDUSTRY);
            industryDomain = json.optString(JSON_KEY_DOMAIN);
            hometown = json.optString(JSON_KEY_HOMETOWN);
            industryId = json.optString(JSON_KEY_INDUSTRY_ID);
            industryDomainId = json.optString(JSON_KEY_DOMAIN_ID);
            site = json.optString(JSON_KEY_CITY);
        } catch (JSONException e) {
            BaseLogger.warn("", "Parse BusinessCard json failed: " + e);
        }
    }

    /**
     * Same mapping as the text constructor but with no parse step; a null json throws
     * NullPointerException at the first optString.
     */
    public BusinessCard(JSONObject json) {
        foreignName = json.optString(JSON_KEY_FOREIGN_NAME);
        company = json.optString(JSON_KEY_COMPANY);
        department = json.optString(JSON_KEY_DEPARTMENT);
        post = json.optString(JSON_KEY_POST);
        displayEmail = json.optString(JSON_KEY_DISPLAY_EMAIL);
        location = json.optString(JSON_KEY_LOCATION);
        industry = json.optString(JSON_KEY_INDUSTRY);
        industryDomain = json.optString(JSON_KEY_DOMAIN);
        hometown = json.optString(JSON_KEY_HOMETOWN);
        industryId = json.optString(JSON_KEY_INDUSTRY_ID);
        industryDomainId = json.optString(JSON_KEY_DOMAIN_ID);
        site = json.optString(JSON_KEY_CITY);
    }


    /**
     * Reads twelve strings in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field needs the same change in both.
     */
    public BusinessCard(Parcel src) {
        foreignName = src.readString();
        company = src.readString();
        department = src.readString();
        post = src.readString();
        displayEmail = src.readString();
        location = src.readString();
        industry = src.readString();
        industryDomain = src.readString();
        hometown = src.readString();
        industryId = src.readString();
        industryDomainId = src.readString();
        site = src.readString();
    }

    /**
     * Adds the " | " separator only when both names are non-empty: industry "IT" and domain "Web"
     * give "IT | Web", only domain "Web" gives "Web", and neither gives an empty string.
     */
    public String buildIndustryAndDomain() {
        StringBuilder sb = new StringBuilder();
        if (industry != null && !TextUtils.isEmpty(industry)) {
            sb.append(industry);
        }

        if (industryDomain != null && !TextUtils.isEmpty(industryDomain)) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(industryDomain);
        }

        return sb.toString();
    }

    /**
     * Copies all twelve field references from src; a null src leaves this card unchanged.
     */
    public void copyFrom(BusinessCard src) {
        if (src != null) {
            foreignName = src.foreignName;
            company = src.company;
            department = src.department;
            post = src.post;
            displayEmail = src.displayEmail;
            location = src.location;
            industry = src.industry;
            industryDomain = src.industryDomain;
            hometown = src.hometown;
            industryId = src.industryId;
            industryDomainId = src.industryDomainId;
            site = src.site;
        }
    }

    /**
     * Writes only non-null fields, and industry with its id (likewise the domain with its id) only
     * when both are non-null. Fields read from JSON are empty strings rather than null, so a card
     * parsed from {"industry":"IT"} writes back both "industry":"IT" and "industryId":"". Returns
     * null if a put fails.
     */
    public JSONObject toJsonObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            if (foreignName != null) json.put(JSON_KEY_FOREIGN_NAME, foreignName);
            if (company != null) json.put(JSON_KEY_COMPANY, company);
            if (department != null) json.put(JSON_KEY_DEPARTMENT, department);
            if (post != null) json.put(JSON_KEY_POST, post);
            if (displayEmail != null) json.put(JSON_KEY_DISPLAY_EMAIL, displayEmail);
            if (location != null) json.put(JSON_KEY_LOCATION, location);
            if (industry != null && industryId != null) {
                json.put(JSON_KEY_INDUSTRY, industry);
                json.put(JSON_KEY_INDUSTRY_ID, industryId);
            }
            if (industryDomain != null && industryDomainId != null) {
                json.put(JSON_KEY_DOMAIN, industryDomain);
                json.put(JSON_KEY_DOMAIN_ID, industryDomainId);
            }
            if (hometown != null) json.put(JSON_KEY_HOMETOWN, hometown);
            if (site != null) json.put(JSON_KEY_CITY, site);
        } catch (JSONException e) {
            BaseLogger.warn("", "Gen BusinessCard json failed: " + e);
            json = null;
        }
        return json;
    }

    /**
     * Returns null when toJsonObject returns null, otherwise the compact JSON text.
     */
    public String toJsonString() {
        String str = null;
        JSONObject json = toJsonObject();
        if (json != null) {
            str = json.toString();
        }
        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor field by field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(foreignName);
        dest.writeString(company);
        dest.writeString(department);
        dest.writeString(post);
        dest.writeString(displayEmail);
        dest.writeString(location);
        dest.writeString(industry);
        dest.writeString(industryDomain);
        dest.writeString(hometown);
        dest.writeString(industryId);
        dest.writeString(industryDomainId);
        dest.writeString(site);
    }

    public static final Parcelable.Creator<BusinessCard> CREATOR = new BusinessCardCreator();

    @Override
    public String toString() {
        return "BusinessCard [foreignName=" + foreignName + ", company=" + company
                + ", department=" + department + ", post=" + post + ", displayEmail="
                + displayEmail + ", location=" + location + ", industry=" + industry
                + ", industryDomain=" + industryDomain + ", hometown=" + hometown
                + ", industryId=" + industryId + ", industryDomainId=" + industryDomainId
                + ", site=" + site
                + "]";
    }


    /**
     * Returns (industryId, domainId). Empty or null text and text that fails to parse both give a
     * pair of empty strings, and a missing key gives an empty string in its slot, since optString
     * falls back to "".
     */
    public static Pair<String, String> getExtraJson(String jsonText) {
        if (TextUtils.isEmpty(jsonText)) {
            return new Pair<String, String>("", "");
        } else {
            try {
                JSONObject json = new JSONObject(jsonText);
                return new Pair<String, String>(json.optString(JSON_KEY_INDUSTRY_ID), json.optString(JSON_KEY_DOMAIN_ID));

            } catch (JSONException e) {
                e.printStackTrace();
                return new Pair<String, String>("", "");
            }
        }
    }


    /**
     * Builds the text getExtraJson reads; when both ids are empty or null the result is an empty
     * string. Otherwise both keys are put, and org.json drops a key whose value is null, so
     * setExtraJson(null, "5") holds only the domainId key and reads back as ("", "5").
     */
    public static String setExtraJson(String industryId, String domainId) {
        if (TextUtils.isEmpty(industryId) && TextUtils.isEmpty(domainId)) {
            return "";
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put(JSON_KEY_INDUSTRY_ID, industryId);
                json.put(JSON_KEY_DOMAIN_ID, domainId);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
