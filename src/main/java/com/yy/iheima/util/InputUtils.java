package com.yy.iheima.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Helpers of the dial pad's paste: the clipboard text and its digits. */
public class InputUtils {

    private InputUtils() {
    }

    /** The text of the clipboard's first item; "" when the clipboard holds no text. */
    public static String readClipboard(Context context) {
        // A null context gives "", the same as an empty clipboard.
        if (context == null) {
            return "";
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a non-text item, such as a uri or an intent, into text, so the
        // result may be something other than typed text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /** Only the digits of the text, e.g. "138-0013 8000" gives "13800138000"; "" for null. */
    public static String stripNonDigits(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII 0-9 are kept, so a plus sign, letters and other digit forms are dropped.
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
