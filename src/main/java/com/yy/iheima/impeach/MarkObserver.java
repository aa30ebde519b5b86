/*
 * Forwards every change under the observed provider URI to the manager's listener, running on the
 * thread of the handler passed in.
 */
package com.yy.iheima.impeach;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class MarkObserver extends ContentObserver {
    final PhoneMarkManager manager;

    MarkObserver(PhoneMarkManager manager, Handler h) {
        super(h);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        manager.notifyChanged();
    }
}
