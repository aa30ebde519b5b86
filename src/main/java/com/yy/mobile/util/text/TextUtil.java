package com.yy.mobile.util.text;

/**
 * Text checks of the input screens.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /** True for null, empty, or only white space. */
    public static boolean isEmpty(CharSequence text) {
        // Unlike StringUtils.isEmpty, text of only white space counts as empty here.
        return text == null || text.toString().trim().isEmpty();
    }
}
