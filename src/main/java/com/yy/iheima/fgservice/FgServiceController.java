package com.yy.iheima.fgservice;

import android.content.Context;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The server's configuration that the foreground work fetches: the built-in official phone
 * numbers (at most once a day) and the official accounts. Each fetch waits for its answer, so it
 * runs on the work thread.
 */
public class FgServiceController {
    static final String TAG = "yymeet-fgservice";
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    static final long BUILTIN_PHONES_INTERVAL = 24L * 3600 * 1000;
    static final long FETCH_TIMEOUT_MS = 20000;

    final Context context;

    public FgServiceController(Context context) {
        // The application context, so holding the controller keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    /** Fetches the built-in phones unless it was done in the last day; they are stored on success. */
    public void fetchBuiltinPhones() {
        long now = System.currentTimeMillis();
        long last = AppPreferences.getLastFetchBuiltinPhones(context);
        // A stored time of 0 means never fetched, so the first call always fetches.
        if (last > 0 && now - last < BUILTIN_PHONES_INTERVAL) {
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        try {
            // The callback gets the time of this attempt, not the time its answer arrives.
            OutletsApi.fetchBuiltinPhones(new BuiltinPhonesCallback(this, now, latch));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "fetch builtin phones: service unbound");
            // Nothing was sent, so there is nothing to wait for.
            return;
        }
        await(latch, "builtin phones");
    }

    /** Fetches the official accounts; with refresh, the contacts show them once stored. */
    public void fetchOfficialAccounts(boolean refresh) {
        CountDownLatch latch = new CountDownLatch(1);
        try {
            OutletsApi.fetchOfficialAccounts(new OfficialAccountsCallback(this, latch, refresh));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "fetch official accounts: service unbound");
            return;
        }
        await(latch, "official accounts");
    }

    /** The official accounts were stored: the contacts are read again to show them. */
    final void refreshOfficialAccounts() {
        ContactPool.getInstance().loadAll();
    }

    /**
     * A timeout is only logged; callers go on either way. An interrupt is passed on to the caller
     * by setting the flag again.
     */
    private static void await(CountDownLatch latch, String what) {
        try {
            if (!latch.await(FETCH_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                BaseLogger.warn(TAG, "no answer for " + what);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
