/*
 * Watches the SMS store for the incoming pin-code message. On each change, SmsObserver reads the
 * newest message, records its sender for stats and asks the matcher whether it is the expected
 * one. The first match sets handled and sends any pending stats. After that, further changes are
 * ignored until setHandled(false) is called. The observer is an inner class, so it shares context,
 * matcher, handled and statsHelper with the outer watcher.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import sg.bigo.xhalo.iheima.stat.PushManager;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class SmsInboxWatcher {
    SmsMatcher matcher;
    /**
     * Once true, SmsObserver skips every change notification.
     */
    boolean handled = false;
    public final String logTag = getClass().getSimpleName();
    private BroadcastReceiver receiver = new SmsReceiver(this);
    private Context context;
    SmsStatsCollector statsHelper;

    public interface SmsMatcher {
        boolean matches(String text, long when);
    }

    public class SmsObserver extends ContentObserver {
        public SmsObserver() {
            // new Handler() binds to the calling thread's Looper, so the observer must be created
            // on a thread that has one.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Sends both onChange versions through the same code, whichever one the platform
            // calls.
            onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (!SmsInboxWatcher.this.handled) {
                Uri uri = Uri.parse("content://sms/");
                String[] projection = new String[]{"_id", "address", "body", "date"};
                try {
                    // the selection closes the WHERE clause early to group by sender; only the newest message is read
                    Cursor cursor = SmsInboxWatcher.this.context.getContentResolver().query(uri, projection, " body is NOT NULL ) GROUP BY ( address ", null, " _id DESC  LIMIT 1 ");
                    // A null cursor, or one with no rows, changes nothing.
                    if (cursor != null) {
                        int body_idx = cursor.getColumnIndex("body");
                        int sender_idx = cursor.getColumnIndex("address");
                        int date_idx = cursor.getColumnIndex("date");
                        if (cursor.moveToFirst()) {
                            String body = cursor.getString(body_idx);
                            String sender = cursor.getString(sender_idx);
                            long timestamp = cursor.getLong(date_idx);
                            // The sender is recorded even when the message doesn't match.
                            SmsInboxWatcher.this.statsHelper.setSenderAddress(sender);
                            // With no matcher set, no message ever counts as handled.
                            if (SmsInboxWatcher.this.matcher != null && SmsInboxWatcher.this.matcher.matches(body, timestamp)) {
                                SmsInboxWatcher.this.handled = true;
                                if (SmsInboxWatcher.this.statsHelper.hasPendingInfo()) {
                                    String sendInfo = SmsInboxWatcher.this.statsHelper.buildSendInfo(0, 0);
                                    if (sendInfo != null) {
                                        LevelLogUtil.info(SmsInboxWatcher.this.logTag, "Sms statis info is sending to server, sendInfo = " + sendInfo);
                                        PushManager.getInstance().send(sendInfo);
                                        SmsInboxWatcher.this.statsHelper.clear();
                                    }
                                }
                            }
                        }
                        // Any exception from the query or the reads is caught and ignored, so
                        // handled stays false.
                        cursor.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The stats collector is the shared instance from SmsStatsCollector, not one owned by this
     * watcher.
     */
    public SmsInboxWatcher(Context context) {
        this.context = context;
        this.statsHelper = SmsStatsCollector.getInstance();
    }

    public void setMatchListener(SmsMatcher matcher) {
        this.matcher = matcher;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public BroadcastReceiver getReceiver() {
        return this.receiver;
    }
}
