package com.yy.iheima.contacts.sync;

import android.content.Context;

import com.yy.iheima.contacts.cache.PhonebookSyncher;
import com.yy.sdk.util.BaseLogger;

/**
 * Starts a sync of the system phone book into the app's copy for the signed-in account.
 */
public final class ContactSyncer {
    private static ContactSyncer instance;

    private ContactSyncer() {
    }

    /**
     * Synchronized so that two first calls from different threads share one instance.
     */
    public static synchronized ContactSyncer getInstance() {
        if (instance == null) {
            instance = new ContactSyncer();
        }
        return instance;
    }

    public void sync(Context context, String account) {
        BaseLogger.info("yymeet-contact", "sync phone book for " + account);
        PhonebookSyncher syncher = PhonebookSyncher.getInstance();
        // Attached on every call, before either branch below.
        syncher.attach(context);
        // Starting to watch the phone book syncs it once; a second sync posted at the same time
        // would copy every new row twice.
        if (syncher.isObserving()) {
            syncher.syncNow();
        } else {
            syncher.startObserving();
        }
    }
}
