package com.yy.iheima.contacts.manager;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.yy.iheima.MyApplication;

/**
 * Watches the system phone book for one screen, which is told when the phone book changed.
 */
public final class SysContactManager {

    /** Told when the system phone book changed. */
    public interface Listener {
        void onContactsReload();
    }

    public static final Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

    private static SysContactManager instance;

    private Listener listener;
    private ContentObserver observer;

    private SysContactManager() {
    }

    public static synchronized SysContactManager getInstance() {
        if (instance == null) {
            instance = new SysContactManager();
        }
        return instance;
    }

    /** Sets the one screen to tell (null: none, and the watching stops). */
    public synchronized void setListener(Listener l) {
        listener = l;
        if (l != null && observer == null) {
            // The observer is made and registered once; changing from one screen to another keeps
            // it. Its changes are handled on the main thread.
            observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    // Read at change time, so the screen set last is told, not the one set when
                    // the observer was made.
                    Listener current = listener;
                    if (current != null) {
                        current.onContactsReload();
                    }
                }
            };
            // True also reports changes to rows below the contacts uri.
            MyApplication.getContext().getContentResolver().registerContentObserver(CONTENT_URI, true, observer);
        } else if (l == null && observer != null) {
            MyApplication.getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
