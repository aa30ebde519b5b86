package com.yy.sdk.util;

import android.util.Base64;

/**
 * Text helpers for posts and comments, plus the shared digests and network state of FileUtil2.
 */
public final class StringUtils extends FileUtil2 {
    private StringUtils() {
    }

    /**
     * The text as it is posted: line ends made "\n", runs of blank lines kept as one, and the
     * surrounding white space dropped; null stays null.
     */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        // CRLF is replaced first, so it becomes one "\n", not two.
        String s = text.replace("\r\n", "\n").replace('\r', '\n');
        // Two or more line breaks, with only spaces, tabs or ideographic spaces between them,
        // become exactly one empty line. "a\n\n\n\nb" gives "a\n\nb", and "a\nb" stays as it is.
        s = s.replaceAll("\n[ \t\u3000]*(\n[ \t\u3000]*)+", "\n\n");
        // trim drops only characters up to U+0020, so leading or trailing ideographic spaces stay.
        return s.trim();
    }

    /**
     * cleanText, filterText and clean are all the same as normalize.
     */
    public static String cleanText(String text) {
        return normalize(text);
    }

    public static String filterText(String text) {
        return normalize(text);
    }

    public static String clean(String text) {
        return normalize(text);
    }

    /** Base64 without line breaks. */
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
