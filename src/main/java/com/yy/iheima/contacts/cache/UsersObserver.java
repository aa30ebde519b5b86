/*
 * Content observer for a ContactPool that, only while the pool's allowLoad is false, marks its
 * user data dirty and asks it to schedule a notification; both onChange forms share this path,
 * including self-triggered changes.
 */
package com.yy.iheima.contacts.cache;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;

class UsersObserver extends ContentObserver {
    final ContactPool owner;

    UsersObserver(ContactPool owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!owner.allowLoad) {
            BaseLogger.info("ContactPool", "UsersObserver onChange");
            owner.usersDirty = true;
            owner.scheduleNotify();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        this.onChange(selfChange);
    }
}
