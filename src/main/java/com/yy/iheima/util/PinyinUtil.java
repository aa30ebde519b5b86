package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Pinyin of names for sorting and search, under the names the screens and tables use. A name
 * splits into tokens (a Chinese character's syllable, or a run of letters and digits); the
 * first pinyin joins the tokens, the second takes their initials, the search pinyin holds both.
 * The conversion itself is the shared one of {@link sg.bigo.drarimex.iheima.util.PinyinUtil}.
 */
public final class PinyinUtil {

    private PinyinUtil() {
    }

    // ---- tokens ----

    public static String[] splitPinyin(Context context, String name) {
        // Every token alias below returns this same array for the same name.
        return sg.bigo.drarimex.iheima.util.PinyinUtil.splitPinyin(context, name);
    }

    /**
     * The following aliases give the same tokens as splitPinyin.
     */
    public static String[] splitToPinyin(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] getPinyinArray(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] toPinyinArray(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] getPinyinParts(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] pinyinParts(Context context, String name) {
        return splitPinyin(context, name);
    }

    public static String[] getPinyinSegments(Context context, String name) {
        return splitPinyin(context, name);
    }

    // ---- first pinyin: the tokens joined ----

    public static String getPinyin1(String[] tokens) {
        return sg.bigo.drarimex.iheima.util.PinyinUtil.getPinyin1(tokens);
    }

    /**
     * The following aliases give the same result as getPinyin1.
     */
    public static String getPinyin(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String getFullPinyin(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String getFirstPinyin(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String pinyinFirst(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String toPinyin1(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String join(String[] tokens) {
        return getPinyin1(tokens);
    }

    public static String toPinyin(Context context, String name) {
        // Equals getPinyin1(splitPinyin(context, name)), so either form gives the same pinyin for
        // a name.
        return getPinyin1(splitPinyin(context, name));
    }

    public static String getPinyin(Context context, String name) {
        return toPinyin(context, name);
    }

    // ---- second pinyin: the initials ----

    public static String getPinyin2(String[] tokens) {
        return sg.bigo.drarimex.iheima.util.PinyinUtil.getPinyin2(tokens);
    }

    /**
     * The following aliases give the same result as getPinyin2.
     */
    public static String getInitials(String[] tokens) {
        return getPinyin2(tokens);
    }

    public static String getPinyinInitials(String[] tokens) {
        return getPinyin2(tokens);
    }

    public static String getSecondPinyin(String[] tokens) {
        return getPinyin2(tokens);
    }

    public static String pinyinSecond(String[] tokens) {
        return getPinyin2(tokens);
    }

    public static String toPinyin2(String[] tokens) {
        return getPinyin2(tokens);
    }

    // ---- search pinyin: first and second, for a LIKE on either ----

    public static String getSearchPinyin(Context context, String name) {
        return sg.bigo.drarimex.iheima.util.PinyinUtil.getSearchPinyin(context, name);
    }

    public static String searchPinyin(Context context, String name) {
        return getSearchPinyin(context, name);
    }

    // ---- sort keys ----

    /** The key a name sorts by: its first pinyin, or the name itself when that is empty. */
    public static String getSortKey(String[] tokens, String name) {
        // The shared getPinyin applies the fallback to the name, so the key is empty only when the
        // name gives nothing at all.
        return sg.bigo.drarimex.iheima.util.PinyinUtil.getPinyin(tokens, name);
    }

    public static String getSortName(String[] tokens, String name) {
        return getSortKey(tokens, name);
    }

    public static String getSortPinyinName(String[] tokens, String name) {
        return getSortKey(tokens, name);
    }

    public static String toSortPinyin(String[] tokens, String name) {
        return getSortKey(tokens, name);
    }

    public static String getSortKey(Context context, String name) {
        // Splits the name first; the result is the same as calling the other form with
        // splitPinyin's tokens.
        return getSortKey(splitPinyin(context, name), name);
    }

    /** A pinyin as stored: trimmed, lower case; null stays null. */
    public static String formatPinyin(String pinyin) {
        // Locale.ENGLISH makes lower-casing the same on every device; under a Turkish locale "I"
        // would become a dotless i and stored pinyins would not match.
        return pinyin == null ? null : pinyin.trim().toLowerCase(Locale.ENGLISH);
    }

    // ---- tests on search texts ----

    public static boolean startsWithLetter(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        char c = s.charAt(0);
        // Only ASCII letters count, so a Chinese character or a full-width letter gives false.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isDigitsOnly(String s) {
        // TextUtils.isDigitsOnly is true for "", so the isEmpty test keeps empty and null texts
        // from counting as digits.
        return !TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    /** A search text with nothing to search by: no letter, digit or Chinese character. */
    public static boolean isUnsearchableKey(String key) {
        // A null key is unsearchable, as are "" and texts of punctuation or spaces only, such as "
        // -_".
        if (key == null) {
            return true;
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            // One searchable character is enough for the whole key to be searchable.
            if (Character.isLetterOrDigit(c) || sg.bigo.drarimex.iheima.util.PinyinUtil.isChinese(c)) {
                return false;
            }
        }
        return true;
    }
}
