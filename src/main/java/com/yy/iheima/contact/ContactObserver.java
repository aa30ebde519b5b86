package com.yy.iheima.contact;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * The phone book changed while a friend's page is open: the page is drawn again, since the name
 * the phone book gives the friend's number may have changed.
 */
class ContactObserver extends ContentObserver {
    final HuanjuFriendInfoActivity activity;

    ContactObserver(HuanjuFriendInfoActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Changes can arrive after the page starts closing. Those are ignored, so a finishing page
        // is not redrawn.
        if (!activity.isFinishing()) {
            activity.refreshView();
        }
    }
}
