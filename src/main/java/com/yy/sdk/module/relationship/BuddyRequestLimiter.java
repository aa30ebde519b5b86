package com.yy.sdk.module.relationship;

import android.content.Context;

/**
 * The daily limit of add-buddy requests a user may send from the relation screens; the record of
 * sent requests is kept by RelationCountPrefs.
 */
public final class BuddyRequestLimiter {

    private BuddyRequestLimiter() {
    }

    /** Whether myUid may still send an add-buddy request to uid today. */
    public static boolean canAddBuddy(Context context, int myUid, int uid) {
        // Only delegates; the rule and its record live in RelationCountPrefs.
        return RelationCountPrefs.canAddBuddy(context, myUid, uid);
    }
}
