package com.yy.iheima.contacts.manager;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import com.yy.iheima.contacts.cache.PhonebookSyncher;

/**
 * The phone-book sync as the all-contacts screens follow it: its start, progress and end, and the
 * uris that change with it.
 */
public final class ContactSyncManager implements PhonebookSyncher.SyncListener {

    /** Told about the sync of the phone book. */
    public interface SyncListener {
        void onSyncStart();

        void onLoadProgress(int progress);

        void onContactsReset();
    }

    /** Changes when a sync stored new phone-book data. */
    public static final Uri CONTENT_URI = PhonebookSyncher.phonebookUri;
    /** The system phone book. */
    public static final Uri CONTACTS_URI = ContactsContract.Contacts.CONTENT_URI;

    private static ContactSyncManager instance;

    private final Context context;
    private SyncListener listener;

    private ContactSyncManager(Context context) {
        // The singleton keeps the application context, so no screen is kept alive by it.
        this.context = context.getApplicationContext();
    }

    public static synchronized ContactSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactSyncManager(context);
        }
        return instance;
    }

    public void setSyncListener(SyncListener listener) {
        // One listener only: a second call replaces the first. Null stops the calls here but
        // leaves this manager attached to the syncher.
        this.listener = listener;
        if (listener != null) {
            PhonebookSyncher.getInstance().attach(context);
            PhonebookSyncher.getInstance().setListener(this);
        }
    }

    /** Stops following the sync. */
    public void release() {
        listener = null;
        // Detaches from the syncher as well, unlike a null listener.
        PhonebookSyncher.getInstance().setListener(null);
    }

    @Override
    public void onSyncStart() {
        if (listener != null) {
            listener.onSyncStart();
        }
    }

    @Override
    public void onProgress(int percent) {
        // The percent is passed on unchanged.
        if (listener != null) {
            listener.onLoadProgress(percent);
        }
    }

    @Override
    public void onSyncFinish() {
        if (listener != null) {
            listener.onContactsReset();
        }
    }
}
