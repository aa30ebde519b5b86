package com.yy.iheima.util;

/**
 * The keypad digits of a pinyin, for dialling a name on the T9 keypad: "zhang" gives "94264".
 * Digits stay as they are; anything else without a key is left out.
 */
public final class PinyinT9Utils {

    /** The key of each letter a..z. */
    private static final char[] KEYS = "22233344455566677778889999".toCharArray();

    private PinyinT9Utils() {
    }

    public static String toT9(String pinyin) {
        // A null pinyin gives an empty string, not null, so callers can use the result without a
        // check.
        if (pinyin == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pinyin.length());
        for (int i = 0; i < pinyin.length(); i++) {
            // Lower-casing first lets both cases share a key: "Z" and "z" both give 9.
            char c = Character.toLowerCase(pinyin.charAt(i));
            if (c >= 'a' && c <= 'z') {
                // Here c is within a..z, so c - 'a' is 0..25 and always indexes KEYS: 'a' gives 2,
                // 'z' gives 9.
                sb.append(KEYS[c - 'a']);
            } else if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Same result as toT9; kept under the name some callers use.
     */
    public static String toT9Code(String pinyin) {
        return toT9(pinyin);
    }

    public static String toT9Digits(String pinyin) {
        return toT9(pinyin);
    }

    public static String toT9Key(String pinyin) {
        return toT9(pinyin);
    }
}
