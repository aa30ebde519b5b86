package com.yy.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.yy.sdk.util.BaseLogger;

/**
 * Watches for the SMS that carries a pin code, both as the SMS_RECEIVED broadcast and as a change
 * of the SMS store, and hands each new message to the listener; once the listener took one, later
 * messages are ignored until the flag is cleared.
 */
public class SmsWatcher {

    static final String TAG = "yymeet-smswatcher";

    /** Told of every new SMS: its text, its time and its sender; true when the code was taken. */
    public interface SmsCodeListener {
        boolean verifyPinCode(String sms, long time, String sender);
    }

    final Context context;
    SmsCodeListener listener;
    /**
     * Set once the listener takes a code. Both the broadcast and the store observer go through
     * onSms, so a code seen by both is handed over once.
     */
    boolean handled = false;
    private final BroadcastReceiver smsReceiver = new SmsReceiver(this);

    public SmsWatcher(Context context) {
        this.context = context;
    }

    public void setCodeListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    /** False to take the next SMS again, e.g. after a new pin was asked for. */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public BroadcastReceiver getSmsReceiver() {
        return smsReceiver;
    }

    /**
     * Gives one SMS to the listener unless one was taken already; true when it is taken now.
     */
    final boolean onSms(String body, long time, String sender) {
        // Messages without a body are dropped, and nothing is offered after a code was taken.
        if (handled || listener == null || body == null) {
            return false;
        }
        if (listener.verifyPinCode(body, time, sender)) {
            // Stays set until setHandled(false) is called.
            handled = true;
            return true;
        }
        return false;
    }

    /** Reads the newest message of the SMS store on every change of it. */
    public class SmsObserver extends ContentObserver {

        public SmsObserver() {
            // new Handler() binds to the looper of the thread that builds the observer, so it must
            // be built on a thread that has one.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The uri is not used; every change reads the newest inbox message again.
            onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (handled) {
                return;
            }
            Cursor cursor = null;
            try {
                // Sorted by _id descending, only the first row is read, so only the newest message
                // with a body is offered.
                cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                        new String[]{"_id", "address", "body", "date"}, "body IS NOT NULL", null, "_id DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    String sender = cursor.getString(cursor.getColumnIndex("address"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    // A missing sender is passed as "", so the listener never gets null for it.
                    onSms(body, date, sender == null ? "" : sender);
                }
            } catch (Exception e) {
                // no permission to read the SMS store: only the broadcast is watched then
                BaseLogger.warn(TAG, "read sms store failed: " + e);
            } finally {
                // The cursor is closed even when the query or a read throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
