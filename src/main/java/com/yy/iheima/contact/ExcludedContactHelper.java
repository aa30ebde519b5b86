/*
 * Starts a fetch of hidden contacts at most about once a day, guarded by a stored timestamp. An
 * in-memory timestamp blocks repeat starts within 15 seconds while a fetch is in flight.
 * ExcludedContactsCallback stores the daily time on success and clears the in-memory guard.
 */
package com.yy.iheima.contact;

import android.content.Context;

import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;

public class ExcludedContactHelper {
    /**
     * Start time in ms of the fetch in flight, or 0 when none is. It is reset by the callback and
     * when the service is not bound.
     */
    static long lastFetchTime = 0L;

    public static void fetchExcludedContacts(Context context) {
        if (!LinkdHelper.isConnected()) {
            BaseLogger.debug("ExcludedContactHelper", "is not connected");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        long currentTimeMillis = System.currentTimeMillis();
        // 86400000 ms is 24 hours. Because of Math.abs, a stored time up to a day ahead of now
        // also blocks the fetch.
        if (Math.abs(currentTimeMillis - AppPreferences.getAppStatusTimeAndMark(applicationContext, "check_exclude_contacts_time", false)) <= 86400000L) {
            BaseLogger.debug("ExcludedContactHelper", "not in time");
        } else if (Math.abs(currentTimeMillis - lastFetchTime) <= 15000L) {
            BaseLogger.debug("ExcludedContactHelper", "skip duplicated");
        } else {
            try {
                // This is set before the call, so a second caller within 15000 ms is skipped even
                // before any reply arrives.
                lastFetchTime = currentTimeMillis;
                BaseLogger.info("ExcludedContactHelper", "fetchHiddenContacts start ");
                OutletsApi.fetchHiddenContacts(new ExcludedContactsCallback(applicationContext, currentTimeMillis));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // The guard is cleared when the service is not bound, so the next call can retry
                // at once.
                lastFetchTime = 0L;
            }
        }
    }
}
