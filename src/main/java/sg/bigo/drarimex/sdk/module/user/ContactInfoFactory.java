package sg.bigo.drarimex.sdk.module.user;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import sg.bigo.drarimex.iheima.contacts.BusinessCard;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactStruct;
import sg.bigo.drarimex.sdk.config.AppUserData;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Converts the profile columns the user server keeps (user_name, telphone, nick_name, data1 the
 * avatar, data2 a JSON of the basic info, data3 the privacy settings, data4 the VIP state, data6
 * the business card) into contacts and back.
 */
public final class ContactInfoFactory {
    static final String TAG = "ContactInfoFactory";

    static final String KEY_GENDER = "gender";
    static final String KEY_BIRTHDAY = "birthday";
    static final String KEY_SIGNATURE = "signature";
    static final String KEY_HELLO_ID = "helloid";
    static final String KEY_INVITE_CODE = "invite_code";
    static final String KEY_YYUID = "yyuid";
    static final String KEY_BIG_ICON = "big_icon";
    static final String KEY_NEED_CHECK = "need_check";
    static final String KEY_SEARCH_PHONE = "search_phone";
    static final String KEY_SEARCH_ID = "search_id";
    static final String KEY_RECOMMEND = "recommend";
    static final String KEY_SEE_PHONE = "see_phone";
    static final String KEY_ADD_FROM_ROOM = "add_from_room";
    static final String KEY_HIDE_PHONE_ROOM = "hide_phone_room";
    static final String KEY_VIP = "vip";
    static final String KEY_VIP_EXPIRE = "vip_expire";

    private ContactInfoFactory() {
    }

    /** The contact of a user from the columns the server returned for it. */
    public static ContactInfoStruct toContactInfo(Context context, int uid, AppUserInfoMap info) {
        ContactInfoStruct c = new ContactInfoStruct();
        c.uid = uid;
        // Null info gives a contact with only the uid set. Version and pulled time stay at their
        // defaults.
        if (info == null) {
            return c;
        }
        c.version = info.version;
        // info.infos is read without a null check. Absent columns give null fields.
        Map<String, String> m = info.infos;
        c.huanjuId = m.get("user_name");
        c.phone = m.get("telphone");
        c.name = m.get("nick_name");
        c.email = m.get("account_mail");
        c.headIconUrl = m.get("data1");
        JSONObject basic = parse(m.get("data2"));
        if (basic != null) {
            // Keys missing from data2 leave their fields null and helloId 0. A data2 that is empty
            // or not JSON leaves all of them untouched.
            c.gender = basic.optString(KEY_GENDER, null);
            c.birthday = basic.optString(KEY_BIRTHDAY, null);
            c.personalStatus = basic.optString(KEY_SIGNATURE, null);
            c.headIconUrlBig = basic.optString(KEY_BIG_ICON, null);
            c.helloId = basic.optLong(KEY_HELLO_ID, 0);
        }
        JSONObject privacy = parse(m.get("data3"));
        if (privacy != null) {
            // Privacy flags default to 1, so a data3 lacking a key counts as allowing it, and only
            // an explicit 0 turns it off.
            c.showPhone = privacy.optInt(KEY_SEE_PHONE, 1) != 0;
            c.allowAddMeFromPubRoom = privacy.optInt(KEY_ADD_FROM_ROOM, 1) != 0;
            c.hidePhoneToRoomFriend = privacy.optInt(KEY_HIDE_PHONE_ROOM, 1) != 0;
        }
        JSONObject vip = parse(m.get("data4"));
        if (vip != null) {
            // Missing keys give not VIP with expiry 0.
            c.isVip = vip.optInt(KEY_VIP, 0) != 0;
            c.vipExpireDate = vip.optInt(KEY_VIP_EXPIRE, 0);
        }
        String card = m.get("data6");
        if (!TextUtils.isEmpty(card)) {
            c.businessCard = new BusinessCard(card);
        }
        // A missing or non-numeric value reads as 0, so "x" gives 0 and a bad isInContactList
        // means not in the list.
        c.contactDistance = toInt(m.get("contactDistance"));
        c.isInContactList = toInt(m.get("isInContactList")) != 0;
        // Stamped with the local clock at the time of conversion.
        c.pulledTimestamp = System.currentTimeMillis();
        return c;
    }

    /**
     * Same as toContactInfo, as are create, buildContactInfo and createFromUserInfo taking these
     * arguments.
     */
    public static ContactInfoStruct createContactInfo(Context context, int uid, AppUserInfoMap info) {
        return toContactInfo(context, uid, info);
    }

    public static ContactInfoStruct create(Context context, int uid, AppUserInfoMap info) {
        return toContactInfo(context, uid, info);
    }

    public static ContactInfoStruct buildContactInfo(Context context, int uid, AppUserInfoMap info) {
        return toContactInfo(context, uid, info);
    }

    public static ContactInfoStruct createFromUserInfo(Context context, int uid, AppUserInfoMap info) {
        return toContactInfo(context, uid, info);
    }

    /** A contact known only by its uid and name. */
    public static ContactInfoStruct create(Context context, int uid, String name) {
        ContactInfoStruct c = new ContactInfoStruct();
        c.uid = uid;
        c.name = name;
        return c;
    }

    /** The phone book row of a user: its phone number and name. */
    public static ContactStruct toContact(Context context, int uid, AppUserInfoMap info) {
        ContactStruct c = new ContactStruct();
        c.uid = uid;
        // Null info gives a row with only the uid.
        if (info != null) {
            c.phone = info.infos.get("telphone");
            c.name = info.infos.get("nick_name");
        }
        return c;
    }

    /** The data2 column of a contact: its gender, birthday, signature and hello id. */
    public static String toBasicInfoString(ContactInfoStruct info) {
        // Empty strings and helloId 0 are left out. A contact with only gender and helloId 5 set
        // gives an object with just those two keys, helloid as a number. A contact with nothing
        // set gives "{}".
        JSONObject o = new JSONObject();
        try {
            putIfSet(o, KEY_GENDER, info.gender);
            putIfSet(o, KEY_BIRTHDAY, info.birthday);
            putIfSet(o, KEY_SIGNATURE, info.personalStatus);
            putIfSet(o, KEY_BIG_ICON, info.headIconUrlBig);
            if (info.helloId != 0) {
                o.put(KEY_HELLO_ID, info.helloId);
            }
        } catch (JSONException e) {
            // On failure, the keys put so far are still returned rather than null.
            AppLog.e(TAG, "toBasicInfoString failed", e);
        }
        return o.toString();
    }

    /**
     * Both aliases return toBasicInfoString's output.
     */
    public static String toExtraInfo(ContactInfoStruct info) {
        return toBasicInfoString(info);
    }

    public static String toExtraString(ContactInfoStruct info) {
        return toBasicInfoString(info);
    }

    /** The data2 column at sign-up: gender, birthday, signature, hello id and invite code, each optional. */
    public static String buildExtraInfo(String gender, String birthday, String signature, String helloId,
            String inviteCode) {
        // Here helloid is written as a string, whereas toBasicInfoString writes a number. optLong
        // in toContactInfo reads either form.
        JSONObject o = new JSONObject();
        try {
            putIfSet(o, KEY_GENDER, gender);
            putIfSet(o, KEY_BIRTHDAY, birthday);
            putIfSet(o, KEY_SIGNATURE, signature);
            putIfSet(o, KEY_HELLO_ID, helloId);
            putIfSet(o, KEY_INVITE_CODE, inviteCode);
        } catch (JSONException e) {
            AppLog.e(TAG, "buildExtraInfo failed", e);
        }
        return o.toString();
    }

    /**
     * Both aliases take the same arguments in the same order as buildExtraInfo.
     */
    public static String createContactInfo(String gender, String birthday, String signature, String helloId,
            String inviteCode) {
        return buildExtraInfo(gender, birthday, signature, helloId, inviteCode);
    }

    public static String create(String gender, String birthday, String signature, String helloId,
            String inviteCode) {
        return buildExtraInfo(gender, birthday, signature, helloId, inviteCode);
    }

    /** The data2 column of an account signed in through another service: its uid there and the id shown. */
    public static String buildDisplayValue(String yyuid, String displayId) {
        JSONObject o = new JSONObject();
        try {
            // The displayed id goes under the helloid key, the same key toContactInfo reads into
            // helloId.
            putIfSet(o, KEY_YYUID, yyuid);
            putIfSet(o, KEY_HELLO_ID, displayId);
        } catch (JSONException e) {
            AppLog.e(TAG, "buildDisplayValue failed", e);
        }
        return o.toString();
    }

    /** Takes the user's gender from the data2 column into the user's own data. */
    public static void applyData2(AppUserData ad, String data2) {
        JSONObject o = parse(data2);
        if (o != null) {
            // A missing gender keeps the current value. A data2 that is empty or not JSON changes
            // nothing.
            ad.gender = o.optString(KEY_GENDER, ad.gender);
        }
    }

    /** Takes the user's privacy settings from the data3 column into the user's own data. */
    public static void applyData3(AppUserData ad, String data3) {
        JSONObject o = parse(data3);
        if (o == null) {
            return;
        }
        // Each flag keeps its current value when its key is absent, unlike toContactInfo, which
        // defaults to 1. A present key is on for any non-zero number.
        ad.isNeedBuddyCheck = o.optInt(KEY_NEED_CHECK, ad.isNeedBuddyCheck ? 1 : 0) != 0;
        ad.canSearchMeByPhone = o.optInt(KEY_SEARCH_PHONE, ad.canSearchMeByPhone ? 1 : 0) != 0;
        ad.canSearchMeById = o.optInt(KEY_SEARCH_ID, ad.canSearchMeById ? 1 : 0) != 0;
        ad.canRecommendFriend = o.optInt(KEY_RECOMMEND, ad.canRecommendFriend ? 1 : 0) != 0;
        ad.canSeeMyPhone = o.optInt(KEY_SEE_PHONE, ad.canSeeMyPhone ? 1 : 0) != 0;
        ad.canAddMeFromPubRoom = o.optInt(KEY_ADD_FROM_ROOM, ad.canAddMeFromPubRoom ? 1 : 0) != 0;
        ad.hidePhoneToRoomFriend = o.optInt(KEY_HIDE_PHONE_ROOM, ad.hidePhoneToRoomFriend ? 1 : 0) != 0;
    }

    /** Takes the user's VIP state from the data4 column into the user's own data. */
    public static void applyData4(AppUserData ad, String data4) {
        JSONObject o = parse(data4);
        if (o != null) {
            // Unlike the flags in applyData3, absent VIP keys reset the state to not VIP with
            // expiry 0.
            ad.mIsVip = o.optInt(KEY_VIP, 0) != 0;
            ad.mVipExpireDate = o.optInt(KEY_VIP_EXPIRE, 0);
        }
    }

    private static JSONObject parse(String json) {
        // Null and empty strings give null without logging. Any other text that is not a JSON
        // object is logged in full and gives null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            AppLog.w(TAG, "not a JSON column: " + json);
            return null;
        }
    }

    private static void putIfSet(JSONObject o, String key, String value) throws JSONException {
        // Null and empty values are skipped, so these builders cannot clear a field to "".
        if (!TextUtils.isEmpty(value)) {
            o.put(key, value);
        }
    }

    private static int toInt(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        try {
            // The value is trimmed first, so " 7 " gives 7. An overflow such as "3000000000"
            // throws NumberFormatException and gives 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
