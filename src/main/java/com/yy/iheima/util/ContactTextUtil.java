package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;

/** Texts of contact names used to find them by typing. */
public final class ContactTextUtil {

    private ContactTextUtil() {
    }

    /** The name's pinyin (Chinese characters spelled out), to match what the user types; "" for none. */
    public static String getSearchText(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String pinyin = PinyinUtil.toPinyin(context, name);
        return pinyin == null ? name : pinyin;
    }
}
