package com.yy.iheima.calllog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.fgservice.CallLogImporter;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.CallLogProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The call log list: the latest call with each peer (the head calls of CallLogProvider), newest
 * first, each as a CallLogRecord whose tag is the call (a ChatMessageInfo), whose type is the
 * number of missed calls of that peer not read yet and whose timestamp is the date of the newest
 * of them (0 when all are read). It loads in the background, loads again when the calls table
 * changes, imports the system call log, and tells its listeners on the main thread.
 */
public class CallLogManager {
    static final String TAG = "calllog";

    /** The end reason of a missed call. */
    static final int END_REASON_MISSED = 6;

    /** A screen that shows the call log. */
    public interface CallLogListener {
        /** The list was (re)loaded; records is the new list. */
        void onCallLogLoaded(List<CallLogRecord> records);

        /**
         * The list changed without a load (a call was just added): the screen shows the list
         * again and scrolls to the given position; removed tells a record was taken out.
         */
        void onCallLogChanged(int position, boolean removed);
    }

    private static CallLogManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CallLogListener> listeners = new ArrayList<CallLogListener>();
    /**
     * Always replaced as a whole and never changed in place, so a screen holding an earlier list
     * never sees it change.
     */
    private volatile List<CallLogRecord> records = new ArrayList<CallLogRecord>();
    private volatile boolean loaded = false;
    private volatile boolean loading = false;
    private volatile boolean reloadPending = false;
    private volatile boolean synced = false;
    /**
     * The observer is registered once, on the first reload; clear takes it off again.
     */
    private boolean observing = false;
    /** Bumped by clear, so a load that was running then does not bring the old list back. */
    private int generation = 0;

    /**
     * Runs on the main thread for any change under the calls uri, its descendants included.
     */
    private final ContentObserver callsObserver = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            reload();
        }
    };

    private CallLogManager() {
    }

    public static synchronized CallLogManager getInstance() {
        if (instance == null) {
            instance = new CallLogManager();
        }
        return instance;
    }

    public void registerListener(CallLogListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void unregisterListener(CallLogListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /** The list as last loaded, with the calls added since. */
    public List<CallLogRecord> getCallLogs() {
        return new ArrayList<CallLogRecord>(records);
    }

    public boolean isLoading() {
        return loading;
    }

    /** True until a load has finished since the start or the last clear. */
    public boolean needsLoad() {
        return !loaded;
    }

    /** Whether the system call log was imported in this run. */
    public boolean isSynced() {
        return synced;
    }

    /** Whether the list holds a call with the formatted phone. */
    public boolean hasCallLog(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        for (CallLogRecord record : records) {
            if (TextUtils.equals(phone, record.number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A call was just made (its row is written by the caller): it goes at the top in place of the
     * peer's older call, and the screens show the list again.
     */
    public void addCallLog(ChatMessageInfo call) {
        BaseLogger.debug(TAG, "addCallLog phone:" + call.nickname + " uid:" + call.index);
        final CallLogRecord record = toRecord(call, 0, 0);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // This works on a copy so the list an earlier load gave the screens stays as it
                // was.
                List<CallLogRecord> list = new ArrayList<CallLogRecord>(records);
                ChatMessageInfo added = (ChatMessageInfo) record.tag;
                // Going backwards keeps the indexes still to visit valid; every record of the same
                // peer is removed, not only the first.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (samePeer((ChatMessageInfo) list.get(i).tag, added)) {
                        list.remove(i);
                    }
                }
                list.add(0, record);
                records = list;
                for (CallLogListener l : copyListeners()) {
                    l.onCallLogChanged(0, false);
                }
            }
        });
    }

    /** Loads the list again in the background; a request while loading runs once more after. */
    public void reload() {
        final Context context = MyApplication.getContext();
        if (context == null) {
            return;
        }
        // Checking and setting loading under the lock keeps one load thread at a time. Requests
        // made meanwhile fold into one more load afterwards.
        synchronized (this) {
            startObserving(context);
            if (loading) {
                reloadPending = true;
                return;
            }
            loading = true;
        }
        // If clear bumps generation before this load ends, finishLoad drops its result.
        final int gen = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                finishLoad(gen, load(context.getContentResolver()));
            }
        }, "yymeet-calllog").start();
    }

    /** Imports the system call log in the background, then loads the list. */
    public void startSync() {
        final Context context = MyApplication.getContext();
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                importSysCallLogs(context);
                // This is set even when the import threw, since importSysCallLogs then returns
                // false.
                synced = true;
                reload();
            }
        }, "yymeet-calllog-sync").start();
    }

    /** Imports the system calls made since the last import; the list loads again when any came. */
    public void refresh() {
        final Context context = MyApplication.getContext();
        if (context == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is loaded again only when the import reports that it brought in calls.
                if (importSysCallLogs(context)) {
                    reload();
                }
            }
        }, "yymeet-calllog-refresh").start();
    }

    /** Forgets the list (log-out, another phone): the next screen loads it anew. */
    public void clear() {
        synchronized (this) {
            // loading is reset here, so the next reload starts a new thread even if an old one
            // still runs; the generation check drops the old one's result.
            generation++;
            records = new ArrayList<CallLogRecord>();
            loaded = false;
            reloadPending = false;
            loading = false;
            synced = false;
        }
        Context context = MyApplication.getContext();
        if (context != null && observing) {
            context.getContentResolver().unregisterContentObserver(callsObserver);
            observing = false;
        }
    }

    /**
     * A RuntimeException from the importer is logged and counts as nothing imported.
     */
    private static boolean importSysCallLogs(Context context) {
        try {
            return CallLogImporter.importSysCallLogs(context);
        } catch (RuntimeException e) {
            BaseLogger.error(TAG, "import system call log failed:" + e);
            return false;
        }
    }

    private void startObserving(Context context) {
        if (!observing) {
            context.getContentResolver().registerContentObserver(CallLogProvider.callsUri, true, callsObserver);
            observing = true;
        }
    }

    private void finishLoad(final int gen, final List<CallLogRecord> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean again;
                synchronized (CallLogManager.this) {
                    // A result from before a clear is dropped without touching the state that
                    // clear reset.
                    if (gen != generation) {
                        return;
                    }
                    loading = false;
                    again = reloadPending;
                    reloadPending = false;
                    records = list;
                    loaded = true;
                }
                // Screens get a read-only view of the same list that records now holds.
                List<CallLogRecord> shown = Collections.unmodifiableList(list);
                for (CallLogListener l : copyListeners()) {
                    l.onCallLogLoaded(shown);
                }
                // This runs after the listeners, so a request made during the load gets one fresh
                // load.
                if (again) {
                    reload();
                }
            }
        });
    }

    private List<CallLogListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<CallLogListener>(listeners);
        }
    }

    /**
     * The uid decides whenever either side has one; e.g. uid 5 against uid 0 never match, even
     * with the same phone. Two uid-0 calls match by nickname.
     */
    private static boolean samePeer(ChatMessageInfo a, ChatMessageInfo b) {
        if (a.index != 0 || b.index != 0) {
            return a.index == b.index;
        }
        return TextUtils.equals(a.nickname, b.nickname);
    }

    private static CallLogRecord toRecord(ChatMessageInfo call, int unreadMissed, long unreadDate) {
        CallLogRecord record = new CallLogRecord();
        record.number = call.nickname;
        record.type = unreadMissed;
        record.timestamp = unreadDate;
        record.tag = call;
        return record;
    }

    /** The head calls, newest first, with each peer's unread missed calls counted. */
    static List<CallLogRecord> load(ContentResolver resolver) {
        List<CallLogRecord> result = new ArrayList<CallLogRecord>();
        Cursor c = null;
        try {
            c = resolver.query(CallLogProvider.headCallsUri, null, null, null, null);
            // A null cursor gives an empty list.
            if (c == null) {
                return result;
            }
            while (c.moveToNext()) {
                ChatMessageInfo call = CallRecordUtils.readItemByIndex(c);
                // This makes one more query for each head call.
                long[] unread = unreadMissed(resolver, call);
                result.add(toRecord(call, (int) unread[0], unread[1]));
            }
        } catch (RuntimeException e) {
            BaseLogger.error(TAG, "load call log failed:" + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /** The number of the peer's missed calls not read yet, and the date of the newest. */
    static long[] unreadMissed(ContentResolver resolver, ChatMessageInfo call) {
        String selection;
        String[] args;
        // The uid is matched first, then the phone. With uid 0 and an empty phone there is no
        // query and both values are 0.
        if (call.index != 0) {
            selection = "is_read=0 AND end_reason=? AND uid=?";
            args = new String[] { String.valueOf(END_REASON_MISSED), String.valueOf(call.index) };
        } else if (!TextUtils.isEmpty(call.nickname)) {
            selection = "is_read=0 AND end_reason=? AND cb_format_phone=?";
            args = new String[] { String.valueOf(END_REASON_MISSED), call.nickname };
        } else {
            return new long[] { 0, 0 };
        }
        Cursor c = resolver.query(CallLogProvider.callsUri, new String[] { "date" }, selection, args, "date DESC");
        if (c == null) {
            return new long[] { 0, 0 };
        }
        try {
            // Rows come newest first, so the first date is the newest. E.g. unread missed calls
            // dated 100, 300 and 200 give {3, 300}.
            long newest = c.moveToFirst() ? c.getLong(0) : 0;
            return new long[] { c.getCount(), newest };
        } finally {
            c.close();
        }
    }
}
