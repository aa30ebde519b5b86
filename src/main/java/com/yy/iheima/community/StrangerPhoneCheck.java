/*
 * Finds which of the given phones are in the local phone book, saves that set as "strangerPhones",
 * and subtracts the set stored as "readStrangerPhones". Any phone left over calls
 * setStrangerPhoneNotify(true), and none left calls it with false. For example, current {A,B,C}
 * minus read {B} leaves {A,C}, so the flag is set.
 */
package com.yy.iheima.community;

import android.content.Context;
import android.util.Log;

import com.yy.iheima.MyApplication;

import java.util.HashSet;
import java.util.Set;

final class StrangerPhoneCheck implements Runnable {
    final Set phones;

    StrangerPhoneCheck(Set phones) {
        this.phones = phones;
    }

    @Override
    public void run() {
        Context ctx = MyApplication.getAppContext();
        // This can be null when the database is unavailable, and the check is then skipped.
        final Set<String> strangerPhones = PhoneBookQuery.queryPhoneNumbers(ctx, phones);
        if (strangerPhones == null) {
            return;
        }
        // Works on a copy, so removeAll leaves strangerPhones whole for the save and for the size
        // in the log.
        final Set<String> unreadPhones = new HashSet<String>(strangerPhones);
        SnsPrefs.saveStringSet("strangerPhones", strangerPhones);
        Set<String> oldPhones = SnsPrefs
                .loadStringSet("readStrangerPhones");
        unreadPhones.removeAll(oldPhones);
        Log.d("SnsUtils", "checkNewStrangerPhone old:" + oldPhones.size() + ", cur: "
                + strangerPhones.size() + ", unread:" + unreadPhones.size());
        if (unreadPhones.size() > 0) {
            SnsPrefs.setStrangerPhoneNotify(ctx, true);
        } else {
            SnsPrefs.setStrangerPhoneNotify(ctx, false);
        }
    }
}
