/*
 * Content observer for a ContactPool that, only while the pool's allowLoad is false, marks its
 * friend data dirty and asks it to schedule a notification; both onChange forms share this path,
 * including self-triggered changes.
 */
package com.yy.iheima.contacts.cache;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;

class FriendsObserver extends ContentObserver {
    final ContactPool owner;

    FriendsObserver(ContactPool owner, Handler handler) {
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
            BaseLogger.info("ContactPool", "FriendsObserver onChange");
            owner.friendsDirty = true;
            owner.scheduleNotify();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        this.onChange(selfChange);
    }
}
