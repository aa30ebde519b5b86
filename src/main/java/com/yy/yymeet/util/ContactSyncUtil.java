package com.yy.yymeet.util;

import android.app.Activity;
import android.content.Context;

import com.yy.yymeet.helper.ContactUtil;
import com.yy.yymeet.helper.LaunchUtil;

/**
 * Starting the phone-book sync once the user is in: allowed only with the read-contacts
 * permission; the main screen then opens with a delta update of the phone book.
 */
public final class ContactSyncUtil {

    private ContactSyncUtil() {
    }

    public static boolean isPermissionGranted(Context context) {
        return !ContactUtil.isReadContactsDenied(context);
    }

    /** Opens the main screen for the launch status with a phone-book sync; false if not opened. */
    public static boolean startSync(Activity activity, int status) {
        // A null activity or a denied read-contacts permission means nothing opens. The caller
        // gets false.
        if (activity == null || !isPermissionGranted(activity)) {
            return false;
        }
        return LaunchUtil.launchWithTrigger(activity, status, true);
    }
}
