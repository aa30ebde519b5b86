/*
 * Answers contact and call-log questions with static, stateless methods. hasNoContacts probes the
 * contacts provider for any row. The two sync-state methods map an AppOpsUtil result to 0, 1 or 2
 * once MyApplication is initialized. isReadContactsDenied checks the runtime permission.
 */
package com.yy.yymeet.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.AppOpsUtil;

public class ContactUtil {
    public static boolean hasNoContacts(Context context) {
        int count = 0;
        try {
            // The sort clause ends in LIMIT 1, so at most one row is fetched; only whether any row
            // exists matters.
            Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, new String[]{Contacts._ID},
                    null, null, Contacts._ID + " DESC LIMIT 1 ");
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            BaseLogger.warnWithThrowable("yymeet-contact", "checkContactBlockedOrEmpty fail", e);
        }
        // A null cursor or any exception leaves count at 0, so failures also report no contacts.
        return count == 0;
    }

    public static int getContactSyncState(Context context) {
        // Stays 2 before initialization or when checkOp returns -1; a result of 0 gives 0 and any
        // other gives 1.
        int state = 2;
        if (MyApplication.isInitialized()) {
            int result = AppOpsUtil.checkOp(context, 4);
            if (result != -1) {
                state = result == 0 ? 0 : 1;
            }
        }
        return state;
    }

    public static int getCallLogSyncState(Context context) {
        // Same mapping as getContactSyncState, with op 6 instead of 4.
        int state = 2;
        if (MyApplication.isInitialized()) {
            int result = AppOpsUtil.checkOp(context, 6);
            if (result != -1) {
                state = result == 0 ? 0 : 1;
            }
        }
        return state;
    }

    /** The read-contacts state: 0 allowed, 1 refused by the system, 2 not known. */
    public static int getReadContactsState(Context context) {
        return getContactSyncState(context);
    }

    /** Whether the app lacks the permission to read the phone book. */
    public static boolean isReadContactsDenied(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED;
    }
}
