package com.yy.iheima.util;

import android.content.Context;
import android.provider.ContactsContract;

/** Labels of phone-book number types ("Mobile", "Home", ...), in the phone's language. */
public final class ContactTypeUtil {

    private ContactTypeUtil() {
    }

    /** The label of a ContactsContract phone type. */
    public static String getTypeLabel(Context context, int type) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, "").toString();
    }
}
