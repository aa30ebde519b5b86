package com.yy.iheima.contacts.cache;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;

class PoolSubPhonebookObserver extends ContentObserver {
    final ContactPool owner;

    PoolSubPhonebookObserver(ContactPool owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true also delivers changes the app makes itself, so its own phonebook writes
        // trigger a reload as well.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Does nothing before loadAll has run. After that, the phonebook data is marked for
        // refresh and a reload is debounced.
        if (!owner.allowLoad) {
            BaseLogger.info("ContactPool", "SubPhonebookObserver onChange");
            owner.subPhonebookDirty = true;
            owner.scheduleNotify();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Routes the URI form to the same handling, so it behaves the same on every API level.
        this.onChange(selfChange);
    }
}
