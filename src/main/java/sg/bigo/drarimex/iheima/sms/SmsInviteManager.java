/*
 * Singleton that turns phone-number lists into invite requests. requestInvite normalises the
 * numbers; if the SMS store looked readable at construction, the batch waits until an SMS provider
 * observer finds all its numbers among sent messages, otherwise it is sent at once. sendInvites
 * drops numbers already requested and passes the rest to ContactListOutlet.pullUsers with an
 * InviteFeeCallback. A 300 s timer, restarted by each queued batch, stops monitoring and clears
 * all state.
 */
package sg.bigo.drarimex.iheima.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import sg.bigo.drarimex.iheima.outlets.ContactListOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

/**
 * manage the sms invite request
 */
public class SmsInviteManager {

    final static String TAG = SmsInviteManager.class.getSimpleName();

    private static SmsInviteManager instance;
    private Uri sentUri;
    private Uri outboxUri;
    Uri smsUri;
    Context context;
    private SmsObserver observer;
    /**
     * Set only at construction by loadReadSmsFlag; it decides whether batches wait for SMS
     * confirmation.
     */
    private boolean readSmsFlag = false;
    private Handler handler;

    /**
     * Lists are keys by content, so two requests with the same formatted numbers share one entry
     * and the later callback replaces the earlier; a list must not change while it is a key.
     */
    HashSet<List<String>> pendingBatches = new HashSet<List<String>>();
    HashMap<List<String>, InviteResultListener> callbacks = new HashMap<List<String>, SmsInviteManager.InviteResultListener>();
    /**
     * Numbers stay here for the life of the instance, so each number reaches pullUsers at most
     * once per instance.
     */
    private HashSet<Long> requestedNumbers = new HashSet<Long>();

    public interface InviteResultListener {
        public void onResult(int result, int fee);
    }

    Runnable timeoutTask = new ReleaseTask(this);

    private SmsInviteManager(Context context) {
        this.context = context;
        sentUri = Uri.parse("content://sms/sent");
        smsUri = Uri.parse("content://sms");
        outboxUri = Uri.parse("content://sms/outbox");
        loadReadSmsFlag();
    }

    /**
     * The context matters only on the first call, or the first after release sets instance back to
     * null.
     */
    public synchronized static SmsInviteManager getInstance(Context context) {
        if (instance == null) {
            instance = new SmsInviteManager(context);
        }
        return instance;
    }

    public void requestInvite(List<String> addresses, InviteResultListener callback) {
        LevelLogUtil.debug(TAG,
                "addPenddingQequest() phone size = " + (addresses == null ? -1 : addresses.size()) + "  read sms ?"
                        + readSmsFlag);
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        if (handler == null) {
            handler = createHandler();
        }
        // 监测短信状态变化
        if (observer == null) {
            // One observer serves all batches; it watches the SMS URI and its descendants, with
            // callbacks on the main looper.
            observer = new SmsObserver(handler);
            context.getContentResolver().registerContentObserver(smsUri, true, observer);
            LevelLogUtil.debug(TAG, "addPenddingQequest registerContentObserver ");
        }

        List<String> invites = new ArrayList<String>();
        for (String addr : addresses) {
            invites.add(PhoneNumUtil.formatPhoneNum(context, addr));
        }
        // can read sms
        if (readSmsFlag) {
            pendingBatches.add(invites);
            callbacks.put(invites, callback);
            // Each queued batch pushes the timeout to 300 s from now, e.g. batches at 0 s and 100
            // s give a release at 400 s.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 300000); // 300s
        } else {

            try {
                // Without SMS reading there is no confirmation step, so the batch never enters the
                // pending set.
                sendInvites(invites, callback);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

    }

    public void stopMonitoringSms() {
        if (observer != null && context != null) {
            LevelLogUtil.debug(TAG, "releaseMonitorSmsState()");
            ContentResolver resolver = context.getContentResolver();
            resolver.unregisterContentObserver(observer);
            observer = null;
        }
    }

    public void release() {
        LevelLogUtil.debug(TAG, "release");
        handler.removeCallbacks(timeoutTask);
        pendingBatches.clear();
        pendingBatches = null;
        callbacks.clear();
        callbacks = null;
        observer = null;
        context = null;
        // Clearing instance lets the next getInstance build a fresh manager with empty state.
        instance = null;
    }

    private class SmsObserver extends ContentObserver {

        SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LevelLogUtil.debug(TAG, "SmsContentObserver onChange selfChange = " + selfChange);
            checkSentInvites();
        }
    }

    private Handler createHandler() {
        Handler handler = new SmsHandler(this, Looper.getMainLooper());
        return handler;
    }

    private void loadReadSmsFlag() {
        if (context == null) {
            readSmsFlag = false;
            return;
        }
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        try {
            // Reads the newest SMS row: a first column other than -1 sets the flag, while a null
            // or empty cursor or a thrown query leaves it false.
            c = cr.query(smsUri, null, null, null, "_id desc limit 1");
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int readFlag = c.getInt(0);
                readSmsFlag = readFlag != -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            readSmsFlag = false;
        } finally {
            if (c != null) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * 确认邀请短信是否已发送出去
     */
    private void checkSentInvites() {
        if (pendingBatches == null || pendingBatches.isEmpty()) {
            return;
        }
        // Each change runs the check on a new thread, keeping the cursor query off the main
        // looper.
        new Thread(new InviteStatusChecker(this)).start();
    }

    static final int MESSAGE_TYPE_SENT = 2;

    final void sendInvites(List<String> addresses, InviteResultListener callback) throws YYServiceUnboundException {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        List<Long> list = new ArrayList<Long>();
        for (String addr : addresses) {
            try {
                long number = PhoneNumUtil.phoneToLong(addr);
                // E.g. with 100 already requested, numbers 100 and 200 give the list [200] and the
                // set {100, 200}; an address that fails conversion is skipped.
                if (!requestedNumbers.contains(number)) {
                    list.add(number);
                    requestedNumbers.add(number);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // pullUsers is called even when every number was filtered out and the list is empty.
        ContactListOutlet.pullUsers(list, new InviteFeeCallback(this, callback));
    }
}
