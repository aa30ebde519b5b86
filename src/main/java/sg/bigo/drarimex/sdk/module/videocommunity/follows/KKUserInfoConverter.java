/*
 * Turns a KKUserInfo's user_column_value string map into KKUserInfoStruct or KKUserBasicInfoStruct
 * objects, and writes parts of them back as JSON strings. nick_name and data1 are copied directly,
 * data2 holds a JSON object with gender, birth and bigUrl, and data6 one with hometown and city;
 * the parse methods decode those, and toGenderString and toHometownString write the same keys.
 * Each parse method exists once per struct type with identical logic, so a change to the keys must
 * be made in both overloads.
 */
package sg.bigo.drarimex.sdk.module.videocommunity.follows;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.contacts.KKUserInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;

public class KKUserInfoConverter {

    /**
     * uid comes from the argument rather than from the map.
     */
    public static KKUserInfoStruct buildUserInfoStruct(Context context, int uid, KKUserInfo resUserInfo) {
        KKUserInfoStruct userInfo = new KKUserInfoStruct();
        userInfo.uid = uid;
        userInfo.nickName = resUserInfo.user_column_value.get("nick_name");
        userInfo.headIconUrl = resUserInfo.user_column_value.get("data1");

        userInfo.selfIntroduction = resUserInfo.user_column_value.get("self_introduction");

        String raw = resUserInfo.user_column_value.get("data2");
        parseGenderBirthJson(userInfo, raw);

        raw = resUserInfo.user_column_value.get("data6");
        parseHometownCityJson(userInfo, raw);

        return userInfo;
    }

    public static KKUserBasicInfoStruct buildBasicInfoStruct(Context context, int uid, KKUserInfo resUserInfo) {
        KKUserBasicInfoStruct userInfo = new KKUserBasicInfoStruct();
        userInfo.uid = uid;
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value; the
        // catch prints it and leaves version as it was, and the remaining fields are still filled.
        try {
            String raw = resUserInfo.user_column_value.get("version");
            userInfo.version = Integer.parseInt(raw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userInfo.nickName = resUserInfo.user_column_value.get("nick_name");
        userInfo.headIconUrl = resUserInfo.user_column_value.get("data1");

        String raw = resUserInfo.user_column_value.get("data2");
        parseGenderBirthJson(userInfo, raw);

        raw = resUserInfo.user_column_value.get("data6");
        parseHometownCityJson(userInfo, raw);

        return userInfo;
    }

    public static void parseGenderBirthJson(KKUserInfoStruct struct, String raw) {
        // Null or empty text is skipped; malformed JSON is logged and leaves the fields unchanged;
        // keys missing from valid JSON set the field to "".
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject jsonObject = new JSONObject(raw);
                struct.gender = jsonObject.optString("gender");
                struct.birthday = jsonObject.optString("birth");
                struct.headIconUrlBig = jsonObject.optString("bigUrl");
            } catch (JSONException e) {
                LevelLogUtil.errorWithThrowable("xhalo-app", "parseKKUserBasicInfoJson parse json failed:" + raw, e);
            }
        }
    }

    public static void parseGenderBirthJson(KKUserBasicInfoStruct struct, String raw) {
        // Same decoding as the KKUserInfoStruct overload, writing into the basic struct.
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject jsonObject = new JSONObject(raw);
                struct.gender = jsonObject.optString("gender");
                struct.birthday = jsonObject.optString("birth");
                struct.headIconUrlBig = jsonObject.optString("bigUrl");
            } catch (JSONException e) {
                LevelLogUtil.errorWithThrowable("xhalo-app", "parseKKUserBasicInfoJson parse json failed:" + raw, e);
            }
        }
    }

    /**
     * Builds the JSON read by parseGenderBirthJson; a null field is left out because org.json
     * drops null values, and parsing it back then gives "".
     */
    public static String toGenderString(KKUserBasicInfoStruct struct) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gender", struct.gender);
            jsonObject.put("birth", struct.birthday);
            jsonObject.put("bigUrl", struct.headIconUrlBig);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static void parseHometownCityJson(KKUserInfoStruct struct, String raw) {
        // Same empty, malformed and missing-key handling as parseGenderBirthJson, applied to
        // hometown and city.
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject jsonObject = new JSONObject(raw);
                struct.homeTown = jsonObject.optString("hometown");
                struct.city = jsonObject.optString("city");
            } catch (JSONException e) {
                LevelLogUtil.errorWithThrowable("xhalo-app", "parseKKUserBusinessCardJson parse json failed:" + raw, e);
            }
        }
    }

    public static void parseHometownCityJson(KKUserBasicInfoStruct struct, String raw) {
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject jsonObject = new JSONObject(raw);
                struct.homeTown = jsonObject.optString("hometown");
                struct.city = jsonObject.optString("city");
            } catch (JSONException e) {
                LevelLogUtil.errorWithThrowable("xhalo-app", "parseKKUserBusinessCardJson parse json failed:" + raw, e);
            }
        }
    }

    /**
     * Produces the text read back by parseHometownCityJson; null fields are omitted from the JSON.
     */
    public static String toHometownString(KKUserBasicInfoStruct struct) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hometown", struct.homeTown);
            jsonObject.put("city", struct.city);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
