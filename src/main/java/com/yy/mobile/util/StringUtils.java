package com.yy.mobile.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Null-safe text helpers: emptiness, comparison, parsing without exceptions, truncation and
 * highlighting.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static Boolean isEmpty(CharSequence s) {
        // White space counts as text here; see TextUtil for a trimming check.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** s, or def when s is empty. */
    public static String orDefault(String s, String def) {
        // Both null and "" give def, while "  " is kept.
        return isEmpty(s) ? def : s;
    }

    public static boolean equal(String a, String b) {
        // Two nulls are equal; a null and a value are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            // Once either side is null, this is true only when both are null.
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /** The long in s, or 0 when s is empty or no number. */
    public static long safeParseLong(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            // Surrounding white space is trimmed. Values out of range, such as
            // "9223372036854775808", give 0.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The int in s, or 0 when s is empty or no number. */
    public static int safeParseInt(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            // Values out of int range, such as "2147483648", give 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The number in s, whole or decimal (decimals cut off); 0 when there is none. */
    public static long parseNumber(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                // Example: " 3.9 " fails as a long, then parses as a double and is cut to 3.
                // "-3.9" gives -3.
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** True when s is a whole number, optionally signed. */
    public static boolean isNumber(String s) {
        // Nothing is trimmed here: " 12" is not a number, although safeParseInt reads it.
        return !isEmpty(s) && s.matches("[-+]?\\d+");
    }

    /** True when s is made of digits only. */
    public static boolean isAllDigits(CharSequence s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit also accepts digits of other scripts, not only 0-9.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** s cut to maxLength characters with suffix added when it is longer. */
    public static String truncate(String s, int maxLength, String suffix) {
        // maxLength must not be negative. The suffix comes on top, so the result can be maxLength
        // plus the suffix length.
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength) + (suffix == null ? "" : suffix);
    }

    /** text with every occurrence of keyword (ignoring case) in color. */
    public static CharSequence highlight(String text, String keyword, int color) {
        if (isEmpty(text)) {
            // Empty text gives a plain "", not a span.
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (isEmpty(keyword)) {
            return span;
        }
        String lower = text.toLowerCase();
        String key = keyword.toLowerCase();
        int from = 0;
        int at;
        while ((at = lower.indexOf(key, from)) >= 0) {
            span.setSpan(new ForegroundColorSpan(color), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: "aa" in "aaa" is
            // colored once.
            from = at + key.length();
        }
        return span;
    }
}
