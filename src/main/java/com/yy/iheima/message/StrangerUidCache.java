/*
 * Limits how often the app checks incoming-message senders who are not known users. Sender uids
 * are gathered into a pending set, and each addition restarts a 4-second timer on the main looper,
 * after which PendingUidFlusher hands the set to queryStrangers. That method drops known user uids
 * and any uid checked within the last hour (check times are stored in SharedPreferences under the
 * uid string, using uptimeMillis). It then clears the set and, if the service is connected, asks
 * UserInfoPuller for versions. StrangerCheckCallback finishes the job.
 */
package com.yy.iheima.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class StrangerUidCache {
    private final String logTag = "StrangerHashmapLog";
    private final Handler handler;
    private final long expireMillis = 60 * 60 * 1000L;// 1h
    Context context;
    SharedPreferences prefs;
    HashSet<Integer> pendingUids;
    private Runnable flushTask = new PendingUidFlusher(this);

    public StrangerUidCache(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        prefs = this.context.getSharedPreferences(logTag, Context.MODE_PRIVATE);
    }

    void queryStrangers(Collection<Integer> uids) throws YYServiceUnboundException {
        final ArrayList<Integer> strangers = new ArrayList<Integer>();
        for (final Integer uid : uids) {
            if (!ContactPool.getInstance().isUserUid(uid)) {
                final String id = String.valueOf(uid);
                long last = prefs.getLong(id, 0);
                // For example, a uid last checked at uptime 1,000,000 ms with the current uptime
                // at 4,000,000 gives 3,000,000 < 3,600,000, so it is skipped.
                if (last == 0 || SystemClock.uptimeMillis() - last >= expireMillis) {
                    strangers.add(uid);
                }
            }
        }
        // Clearing the passed collection is what empties pendingUids after a flush, so the caller
        // must pass a mutable collection.
        uids.clear();
        if (strangers.size() > 0 && ServiceStatus.isConnected()) {
            UserInfoPuller.getInstance(context).fetchUserVersions(strangers, new StrangerCheckCallback(this, strangers));
        }
    }

    public void addPendingUids(HashSet<Integer> uids) {
        if (uids == null || uids.isEmpty()) {
            return;
        }
        if (pendingUids == null) {
            // The caller's set is adopted as is, not copied, so later additions and the clear in
            // queryStrangers change that same set.
            pendingUids = uids;
        } else {
            pendingUids.addAll(uids);
            handler.removeCallbacks(flushTask);
        }
        // Each call posts the task again 4 seconds out, so a steady stream of additions keeps
        // postponing the flush.
        handler.postDelayed(flushTask, 4 * 1000);
    }

    public void collectStrangerUids(List<YYMessage> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        final HashSet<Integer> uids = new HashSet<Integer>();
        for (final YYMessage msg : msgs) {
            // Direction 0 is what MsgSendUtils sets on sent messages, so only direction 1 messages
            // contribute sender uids here.
            if (msg.direction == 1) {
                uids.add(msg.uid);
            }
        }
        addPendingUids(uids);
    }

}
