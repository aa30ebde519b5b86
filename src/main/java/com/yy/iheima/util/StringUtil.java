package com.yy.iheima.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.yy.yymeet.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the contact lists and the sign-in screens.
 */
public final class StringUtil {

    /** A verification code in an SMS: the first run of four to six digits. */
    private static final Pattern VERIFY_CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Only Latin letters. */
    public static boolean isAlpha(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }

    /** A section title that is a letter ("A".."Z"), not "#". */
    public static boolean isLetter(String s) {
        return isAlpha(s);
    }

    /** The position of a text in an array, or -1. */
    public static int indexOf(String[] array, String s) {
        return StringUtils.indexOfString(array, s);
    }

    /** The verification code in an SMS, or null when it holds none. */
    public static String extractVerifyCode(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        Matcher m = VERIFY_CODE.matcher(message);
        return m.find() ? m.group(1) : null;
    }

    /** Shows the "unknown" name in a view for a contact without name. */
    public static void setEmptyName(TextView view) {
        if (view != null) {
            view.setText(R.string.name_unknown);
        }
    }

    public static void setDefaultName(TextView view) {
        setEmptyName(view);
    }

    public static void showEmptyName(TextView view) {
        setEmptyName(view);
    }
}
