package com.yy.iheima.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Tests and small conversions of the texts shown in lists and forms.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(String s) {
        // trim drops every character up to U+0020, so a string of only control characters also
        // counts as blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** A text a user may give as a name: not blank and without control characters. */
    public static boolean isValidText(String s) {
        if (isBlank(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Rejects U+0000–U+001F and U+007F–U+009F, which include newline and tab.
            if (Character.isISOControl(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean startsWithChinese(String s) {
        return !TextUtils.isEmpty(s) && sg.bigo.drarimex.iheima.util.PinyinUtil.isChinese(s.charAt(0));
    }

    /** Starts with a Latin letter (a section title "A".."Z", not "#"). */
    public static boolean startsWithLetter(String s) {
        return PinyinUtil.startsWithLetter(s);
    }

    /** The position of a text in an array, or -1. */
    public static int indexOfString(String[] array, String s) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // TextUtils.equals treats two nulls as equal, so a null s matches a null element.
                if (TextUtils.equals(array[i], s)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The part of a name shown on an avatar without picture: the last two characters of a
     * Chinese name (the given name), else the first two; the name itself when it is shorter.
     */
    public static String shortenForDisplay(String name) {
        if (name == null) {
            return "";
        }
        String s = name.trim();
        if (s.length() <= 2) {
            return s;
        }
        // "张三丰" gives "三丰" and "Alice" gives "Al". Lengths count UTF-16 units.
        return startsWithChinese(s) ? s.substring(s.length() - 2) : s.substring(0, 2);
    }

    /** An amount in cents as yuan with two decimals: 1234 gives "12.34". */
    public static String formatCents(int cents) {
        // The quotient and remainder both keep the sign, so the sign is printed once by itself: -5
        // gives "-0.05" and -1234 gives "-12.34".
        return String.format(Locale.US, "%s%d.%02d", cents < 0 ? "-" : "",
                Math.abs(cents / 100), Math.abs(cents % 100));
    }
}
