package com.yy.iheima.util;

import android.content.Context;
import android.provider.ContactsContract;

/**
 * The labels of phone numbers in the phone book (mobile, home, work, ...): the types the
 * editor offers, in the order it lists them, and the text of a type.
 */
public final class PhoneLabelUtil {

    /** The types the contact editor offers, in its order. */
    public static final int[] TYPES = {
            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
            ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
            ContactsContract.CommonDataKinds.Phone.TYPE_MAIN,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME,
            ContactsContract.CommonDataKinds.Phone.TYPE_PAGER,
            ContactsContract.CommonDataKinds.Phone.TYPE_OTHER,
    };

    private PhoneLabelUtil() {
    }

    /** The system's text for a phone type. */
    public static String getLabel(Context context, int type) {
        // With a null label, a custom type gets the system's default text for that type.
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, null).toString();
    }

    /** The texts of {@link #TYPES}, in the same order. */
    public static String[] getLabels(Context context) {
        // Labels come out in the order of TYPES, so the index from indexOfType selects the
        // matching label.
        String[] labels = new String[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            labels[i] = getLabel(context, TYPES[i]);
        }
        return labels;
    }

    /** The position of a type in {@link #TYPES}; an unknown type is shown as the last, "other". */
    public static int indexOfType(int type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return i;
            }
        }
        // Types missing from TYPES (custom, assistant and others) map to the last index, so
        // TYPE_OTHER has to stay last in TYPES.
        return TYPES.length - 1;
    }
}
