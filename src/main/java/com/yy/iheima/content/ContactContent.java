package com.yy.iheima.content;

import android.content.Context;

import java.util.List;

/** The stored users the sign-up hands to the service again once the account exists. */
public final class ContactContent {

    private ContactContent() {
    }

    /** The uids of the stored users of type 1 (those known before sign-up finished). */
    public static List<Integer> getUids(Context context) {
        // Only users stored under type 1 are returned; those stored under other types are left
        // out.
        return ContactInfoUtils.getTypeOneUids(context);
    }
}
