package com.yy.iheima.util;

import android.content.Context;

/** Copies texts (phone numbers) to the clipboard. */
public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    /** True when the text is on the clipboard. */
    public static boolean copyText(Context context, String text) {
        return text != null && SystemUtils.copyToClipboard(context, text);
    }
}
