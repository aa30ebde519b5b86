/*
 * Watches system contact changes for PhonebookSyncher. While the syncher is started it schedules a
 * soon sync; otherwise it schedules a later sync and sets changedWhileStopped.
 */
package com.yy.iheima.contacts.cache;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;

class SystemContactObserver extends ContentObserver {

    final PhonebookSyncher owner;

    SystemContactObserver(PhonebookSyncher owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Routes the uri variant to the single-argument handler, so both callbacks behave the same
        // and the uri is ignored.
        onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange) {
        BaseLogger.verbose("PhonebookSyncher", "System contact has changed. foreground=" + owner.started);
        if (owner.started) {
            owner.scheduleSoonSync();
        } else {
            owner.scheduleLaterSync();
            owner.changedWhileStopped = true;
        }
    }

}
