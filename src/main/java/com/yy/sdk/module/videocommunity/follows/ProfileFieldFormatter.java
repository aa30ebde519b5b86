package com.yy.sdk.module.videocommunity.follows;

import com.yy.iheima.contacts.KKUserBasicInfoStruct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the basic info the personal page edits into the profile columns it saves.
 */
public final class ProfileFieldFormatter {
    /**
     * Renaming any of these keys changes the data2 JSON the profile stores.
     */
    static final String KEY_GENDER = "gender";
    static final String KEY_BIRTHDAY = "birthday";
    static final String KEY_BIG_AVATAR = "big_icon";

    private ProfileFieldFormatter() {
    }

    /**
     * The data2 column: a JSON of the gender, the birthday and the big avatar, each when set (the
     * keys CallStatusEncoder reads);
     * "{}" for no info.
     */
    public static String formatGender(KKUserBasicInfoStruct info) {
        JSONObject o = new JSONObject();
        if (info != null) {
            try {
                // Unset values leave their key out, so info with nothing set still gives "{}".
                putIfSet(o, KEY_GENDER, info.gender);
                putIfSet(o, KEY_BIRTHDAY, info.birthday);
                putIfSet(o, KEY_BIG_AVATAR, info.headIconUrlBig);
            } catch (JSONException e) {
                // Strings always go into a JSONObject; nothing else is put.
            }
        }
        return o.toString();
    }

    /** The birthday as the profile keeps it ("yyyy-MM-dd"), or "" when unset. */
    public static String formatBirthday(KKUserBasicInfoStruct info) {
        // Only trimmed; the text is not checked against the yyyy-MM-dd form.
        return info == null || info.birthday == null ? "" : info.birthday.trim();
    }

    private static void putIfSet(JSONObject o, String key, String value) throws JSONException {
        // An empty string counts as unset, the same as null, so no key carries an empty value.
        if (value != null && !value.isEmpty()) {
            o.put(key, value);
        }
    }
}
