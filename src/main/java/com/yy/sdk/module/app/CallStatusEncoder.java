package com.yy.sdk.module.app;

import android.content.Context;
import android.text.TextUtils;

import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.config.AppUserData;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Converts the profile columns the user server keeps into contacts and back: user_name (the
 * Huanju id), telphone, nick_name, account_mail, data1 (the avatar), data2 (a JSON of the basic
 * info: gender, birthday, big avatar), data3 (a JSON of the privacy and call settings), data4 (a
 * JSON of the VIP state) and data6 (the business card).
 */
public final class CallStatusEncoder {
    private static final String TAG = "CallStatusEncoder";

    static final String KEY_GENDER = "gender";
    static final String KEY_BIRTHDAY = "birthday";
    static final String KEY_CITY = "city";
    static final String KEY_INTRO = "intro";
    static final String KEY_BIG_ICON = "big_icon";
    static final String KEY_GUIDE_STEP = "guide_step";
    static final String KEY_LAUNCH_COUNT = "launch_count";

    static final String KEY_NEED_CHECK = "need_check";
    static final String KEY_SEARCH_PHONE = "search_phone";
    static final String KEY_SEARCH_ID = "search_id";
    static final String KEY_RECOMMEND = "recommend";
    static final String KEY_SEE_PHONE = "see_phone";
    static final String KEY_ADD_FROM_ROOM = "add_from_room";
    static final String KEY_WIFI_CALLOUT = "wifi_callout";
    static final String KEY_STRANGER_INVITE = "stranger_invite";
    static final String KEY_HIDE_PHONE_ROOM = "hide_phone_room";

    static final String KEY_VIP = "vip";
    static final String KEY_VIP_EXPIRE = "vip_expire";

    private CallStatusEncoder() {
    }

    // ---------------------------------------------------------------- server columns → contacts

    /** The contact of a user from the columns the server returned for it. */
    public static ContactInfoStruct toContactInfo(Context context, int uid, AppUserInfoMap info) {
        // Even with no info the contact carries the uid, so callers always get a non-null result.
        ContactInfoStruct c = new ContactInfoStruct();
        c.uid = uid;
        if (info == null) {
            return c;
        }
        c.version = info.version;
        Map<String, String> m = info.infos;
        c.huanjuId = m.get("user_name");
        c.phone = toPhone(m.get("telphone"));
        c.name = m.get("nick_name");
        c.email = m.get("account_mail");
        c.headIconUrl = m.get("data1");
        // parse gives null for an empty or malformed column, so a bad data2 leaves gender,
        // birthday and big avatar at their defaults instead of failing the whole contact.
        JSONObject basic = parse(m.get("data2"));
        if (basic != null) {
            // The null fallback keeps a missing key null rather than turning it into an empty
            // string.
            c.gender = basic.optString(KEY_GENDER, null);
            c.birthday = basic.optString(KEY_BIRTHDAY, null);
            c.headIconUrlBig = basic.optString(KEY_BIG_ICON, null);
        }
        JSONObject privacy = parse(m.get("data3"));
        if (privacy != null) {
            // A missing switch reads as 1, so it is on. The three flags are set only when data3
            // parses at all.
            c.showPhone = privacy.optInt(KEY_SEE_PHONE, 1) != 0;
            c.allowAddMeFromPubRoom = privacy.optInt(KEY_ADD_FROM_ROOM, 1) != 0;
            c.hidePhoneToRoomFriend = privacy.optInt(KEY_HIDE_PHONE_ROOM, 1) != 0;
        }
        JSONObject vip = parse(m.get("data4"));
        if (vip != null) {
            // Without the vip keys the contact reads as not VIP with an expire value of 0.
            c.isVip = vip.optInt(KEY_VIP, 0) != 0;
            c.vipExpireDate = vip.optInt(KEY_VIP_EXPIRE, 0);
        }
        String card = m.get("data6");
        if (!TextUtils.isEmpty(card)) {
            c.businessCard = new BusinessCard(card);
        }
        // Missing, blank or non-numeric values become 0, so contactDistance is 0 and
        // isInContactList is false.
        c.contactDistance = toInt(m.get("contactDistance"));
        c.isInContactList = toInt(m.get("isInContactList")) != 0;
        return c;
    }

    public static ContactInfoStruct toContactInfoStruct(Context context, int uid, AppUserInfoMap info) {
        return toContactInfo(context, uid, info);
    }

    public static ContactInfoStruct buildContactStruct(Context context, int uid, AppUserInfoMap info) {
        return toContactInfo(context, uid, info);
    }

    /** The phone-book row of a user: its phone number, name and remark. */
    public static ContactStruct toContactStruct(Context context, int uid, AppUserInfoMap info) {
        ContactStruct c = new ContactStruct();
        c.uid = uid;
        if (info != null) {
            c.phone = toPhone(info.infos.get("telphone"));
            c.name = info.infos.get("nick_name");
            c.remark = info.infos.get("remark");
        }
        return c;
    }

    // ---------------------------------------------------------------- data2: basic info

    /** The data2 column of a contact: gender, birthday and big avatar, each when set. */
    public static String encode(ContactInfoStruct info) {
        JSONObject o = new JSONObject();
        // A JSONException is only logged. Keys put before it stay in the returned string, and with
        // none the result is "{}".
        try {
            putBasic(o, info);
        } catch (JSONException e) {
            BaseLogger.error(TAG, "encode basic info failed", e);
        }
        return o.toString();
    }

    public static String encodeContactInfo(ContactInfoStruct info) {
        return encode(info);
    }

    /** The data2 column with the step of the setup guide reached and the app's launch count. */
    public static String encodeWithStep(ContactInfoStruct info, int step, int launchCount) {
        JSONObject o = new JSONObject();
        try {
            putBasic(o, info);
            // The guide step and launch count are always written after the basic keys, even when
            // they are 0.
            o.put(KEY_GUIDE_STEP, step);
            o.put(KEY_LAUNCH_COUNT, launchCount);
        } catch (JSONException e) {
            BaseLogger.error(TAG, "encode basic info failed", e);
        }
        return o.toString();
    }

    /** The data2 column at sign-up: gender, birthday, city, intro and big avatar, each optional. */
    public static String encode(String gender, String birthday, String city, String intro, String bigIconUrl) {
        JSONObject o = new JSONObject();
        try {
            // Null or empty arguments are left out, so encode("", "", "", "", "") gives "{}".
            putIfSet(o, KEY_GENDER, gender);
            putIfSet(o, KEY_BIRTHDAY, birthday);
            putIfSet(o, KEY_CITY, city);
            putIfSet(o, KEY_INTRO, intro);
            putIfSet(o, KEY_BIG_ICON, bigIconUrl);
        } catch (JSONException e) {
            BaseLogger.error(TAG, "encode basic info failed", e);
        }
        return o.toString();
    }

    private static void putBasic(JSONObject o, ContactInfoStruct info) throws JSONException {
        if (info == null) {
            return;
        }
        putIfSet(o, KEY_GENDER, info.gender);
        putIfSet(o, KEY_BIRTHDAY, info.birthday);
        putIfSet(o, KEY_BIG_ICON, info.headIconUrlBig);
    }

    /** Takes the user's gender and birthday from the data2 column into the user's own data. */
    public static void applyData2(AppUserData ad, String data2) {
        JSONObject o = parse(data2);
        if (o != null) {
            // The current value is the fallback, so a key missing from data2 leaves the field as
            // it was.
            ad.gender = o.optString(KEY_GENDER, ad.gender);
            ad.birthday = o.optString(KEY_BIRTHDAY, ad.birthday);
        }
    }

    // ---------------------------------------------------------------- data3: privacy and calls

    /**
     * The data3 column: the six privacy switches (buddy check, search by phone, search by id,
     * recommend, see phone, add from a room), the call-out choice (1 Wi-Fi only, 2 any network, 0
     * not set), the stranger-invite choice and whether the phone is hidden from room friends.
     */
    public static String encode(boolean needCheck, boolean searchByPhone, boolean searchById, boolean recommend,
            boolean seePhone, boolean addFromRoom, int wifiCallOut, int strangerInvite, boolean hidePhoneToRoom) {
        JSONObject o = new JSONObject();
        try {
            // Booleans are written as 1 or 0 because applyData3 and toContactInfo read them back
            // with optInt.
            o.put(KEY_NEED_CHECK, needCheck ? 1 : 0);
            o.put(KEY_SEARCH_PHONE, searchByPhone ? 1 : 0);
            o.put(KEY_SEARCH_ID, searchById ? 1 : 0);
            o.put(KEY_RECOMMEND, recommend ? 1 : 0);
            o.put(KEY_SEE_PHONE, seePhone ? 1 : 0);
            o.put(KEY_ADD_FROM_ROOM, addFromRoom ? 1 : 0);
            // The call-out and stranger-invite values are written as given, with no range check.
            o.put(KEY_WIFI_CALLOUT, wifiCallOut);
            o.put(KEY_STRANGER_INVITE, strangerInvite);
            o.put(KEY_HIDE_PHONE_ROOM, hidePhoneToRoom ? 1 : 0);
        } catch (JSONException e) {
            BaseLogger.error(TAG, "encode settings failed", e);
        }
        return o.toString();
    }

    /** True when the column holds no settings at all. */
    public static boolean isEmptyData(String data3) {
        JSONObject o = parse(data3);
        // A column that does not parse and "{}" both count as empty.
        return o == null || o.length() == 0;
    }

    /** The call-out choice of the data3 column: 1 Wi-Fi only, 2 any network, 0 when not set. */
    public static int parseWifiOnlyState(String data3) {
        JSONObject o = parse(data3);
        return o == null ? 0 : o.optInt(KEY_WIFI_CALLOUT, 0);
    }

    /** Takes the user's privacy switches from the data3 column into the user's own data. */
    public static void applyData3(AppUserData ad, String data3) {
        JSONObject o = parse(data3);
        if (o == null) {
            return;
        }
        // Each switch falls back to its current value, so a data3 holding only some keys updates
        // just those, and a malformed column changes nothing.
        ad.isNeedBuddyCheck = o.optInt(KEY_NEED_CHECK, ad.isNeedBuddyCheck ? 1 : 0) != 0;
        ad.canSearchMeByPhone = o.optInt(KEY_SEARCH_PHONE, ad.canSearchMeByPhone ? 1 : 0) != 0;
        ad.canSearchMeById = o.optInt(KEY_SEARCH_ID, ad.canSearchMeById ? 1 : 0) != 0;
        ad.canRecommendFriend = o.optInt(KEY_RECOMMEND, ad.canRecommendFriend ? 1 : 0) != 0;
        ad.canSeeMyPhone = o.optInt(KEY_SEE_PHONE, ad.canSeeMyPhone ? 1 : 0) != 0;
        ad.canAddMeFromPubRoom = o.optInt(KEY_ADD_FROM_ROOM, ad.canAddMeFromPubRoom ? 1 : 0) != 0;
        ad.hidePhoneToRoomFriend = o.optInt(KEY_HIDE_PHONE_ROOM, ad.hidePhoneToRoomFriend ? 1 : 0) != 0;
        ad.wifiCallOut = o.optInt(KEY_WIFI_CALLOUT, ad.wifiCallOut);
        ad.strangerInvite = o.optInt(KEY_STRANGER_INVITE, ad.strangerInvite);
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject parse(String json) {
        // Null and "" return null without logging. Only text that fails to parse is logged, along
        // with the raw column.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            BaseLogger.warn(TAG, "not a JSON column: " + json);
            return null;
        }
    }

    private static void putIfSet(JSONObject o, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            o.put(key, value);
        }
    }

    /** The server's telphone (the number with its country code, digits) as the app keeps phones: "+86...". */
    private static String toPhone(String telphone) {
        try {
            // Long.parseLong also throws NumberFormatException for null or empty input, so those
            // come back unchanged, like any text that is not digits.
            return PhoneNumUtil.formatPhoneNumber(Long.parseLong(telphone));
        } catch (NumberFormatException e) {
            return telphone;
        }
    }

    private static int toInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 3 " gives 3.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
