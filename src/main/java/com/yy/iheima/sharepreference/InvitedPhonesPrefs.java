package com.yy.iheima.sharepreference;

import android.content.Context;
import android.text.TextUtils;

/**
 * The numbers already invited to the app by SMS, so they are not offered for an invitation
 * again.
 */
public class InvitedPhonesPrefs {
    private static final String NAME = "invited_phones";
    private static final String KEY = "phones";

    protected InvitedPhonesPrefs() {
    }

    /** Adds the numbers to those already invited. */
    public static void savePhones(Context context, String[] phones) {
        if (phones == null || phones.length == 0) {
            return;
        }
        // Numbers are kept as one comma-joined string; new ones are appended, so duplicates stay
        // and a number holding a comma splits apart on reading.
        StringBuilder sb = new StringBuilder(context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, ""));
        for (String p : phones) {
            // Empty and null numbers are skipped, so no empty entry is added.
            if (!TextUtils.isEmpty(p)) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(p);
            }
        }
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY, sb.toString()).apply();
    }

    /** The numbers invited so far. */
    public static String[] getInvitedPhones(Context context) {
        String s = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, "");
        // An empty string gives an empty array rather than one empty entry.
        return TextUtils.isEmpty(s) ? new String[0] : s.split(",");
    }
}
