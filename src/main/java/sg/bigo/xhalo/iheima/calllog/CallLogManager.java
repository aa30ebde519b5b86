package sg.bigo.xhalo.iheima.calllog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.content.CallLogProvider;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The call log list of the module: the latest call with each peer (the "head calls" of
 * CallLogProvider), newest first, each as a RecordInfo whose payload is the call and whose type
 * is the number of missed calls of that peer not read yet. It loads in the background, reloads
 * when the calls table changes, and tells its listeners on the main thread.
 */
public class CallLogManager {
    static final String TAG = "calllog";

    /** The end reason of a missed incoming call. */
    static final int END_REASON_MISSED = 6;

    /** Load status told to the listeners. */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 0;

    /** A screen that shows the call log. */
    public interface CallLogListener {
        /** The list was (re)loaded; records is the new list. */
        void onCallLogLoaded(List<RecordInfo> records);

        /** The list changed; the screen reloads it and scrolls to the given position. */
        default void onCallLogNeedRefresh(int topPosition) {
        }

        /** The loading started (STATUS_LOADING) or ended (STATUS_LOADED). */
        default void onLoadStatus(int status) {
        }
    }

    private static CallLogManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CallLogListener> listeners = new ArrayList<CallLogListener>();
    /**
     * Always replaced whole and never changed in place, so getRecords may hand it to any thread.
     */
    private volatile List<RecordInfo> records = Collections.emptyList();
    private volatile boolean loading = false;
    private volatile boolean reloadPending = false;
    private boolean observing = false;
    /** Bumped by reset, so a load that was running then does not bring the old list back. */
    private int generation = 0;

    /**
     * Runs on the main thread. It is registered for callsUri and the uris under it, and each
     * change asks for a reload.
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

    public void addListener(CallLogListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void removeListener(CallLogListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /** The list as last loaded. */
    public List<RecordInfo> getRecords() {
        return records;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Loads the list again in the background; a request while loading runs once more after. */
    public void reload() {
        final Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        // Checking and setting loading under the lock means two callers never start two loads. A
        // call during a load only marks one more run.
        synchronized (this) {
            startObserving(context);
            if (loading) {
                reloadPending = true;
                return;
            }
            loading = true;
        }
        // The generation at start. finishLoad drops the result if reset ran in the meantime.
        final int gen = generation;
        notifyLoadStatus(STATUS_LOADING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // load catches RuntimeException itself and returns whatever rows it read, so
                // finishLoad always runs and loading is always cleared.
                List<RecordInfo> loaded = load(context.getContentResolver());
                finishLoad(gen, loaded);
            }
        }, "xhalo-calllog").start();
    }

    private void startObserving(Context context) {
        if (!observing) {
            context.getContentResolver().registerContentObserver(CallLogProvider.callsUri, true, callsObserver);
            observing = true;
        }
    }

    private void finishLoad(final int gen, final List<RecordInfo> loaded) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean again;
                // loading and reloadPending are cleared even for a dropped result, so a later
                // reload can start.
                synchronized (CallLogManager.this) {
                    loading = false;
                    again = reloadPending;
                    reloadPending = false;
                    // A load that was running at reset keeps the empty list. Its pending reload is
                    // dropped too, and the listeners hear nothing.
                    if (gen != generation) {
                        return;
                    }
                    records = Collections.unmodifiableList(loaded);
                }
                notifyLoadStatus(STATUS_LOADED);
                for (CallLogListener l : copyListeners()) {
                    l.onCallLogLoaded(records);
                }
                // The extra run starts only after the listeners have this result, so changes made
                // during the load are still picked up.
                if (again) {
                    reload();
                }
            }
        });
    }

    /** A call was just logged: the list is loaded again and the screens scroll to the top. */
    public void addCallLog(MessageTypeResolver callLog) {
        LevelLogUtil.debug(TAG, "addCallLog chatId:" + (callLog == null ? 0 : callLog.updateTime));
        reload();
        // Posted at once, so the scroll to the top can come before the reload ends. It does not
        // wait for the new list.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CallLogListener l : copyListeners()) {
                    l.onCallLogNeedRefresh(0);
                }
            }
        });
    }

    /** Forgets the list, at log-out: the next screen loads it anew. */
    public void reset() {
        synchronized (this) {
            // Any load still running will see another generation and be dropped. Clearing loading
            // lets a new reload start at once, even while the old thread is still working.
            generation++;
            records = Collections.emptyList();
            reloadPending = false;
            loading = false;
        }
        Context context = AppContext.getContext();
        if (context != null && observing) {
            context.getContentResolver().unregisterContentObserver(callsObserver);
            observing = false;
        }
    }

    /**
     * Listeners get a copy, so they may add or remove themselves from inside a callback.
     */
    private List<CallLogListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<CallLogListener>(listeners);
        }
    }

    private void notifyLoadStatus(final int status) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (CallLogListener l : copyListeners()) {
                    l.onLoadStatus(status);
                }
            }
        };
        // Either way the listeners hear the status on the main thread. On it they hear at once, so
        // STATUS_LOADING comes before reload returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** The head calls, newest first, with each peer's unread missed calls counted. */
    static List<RecordInfo> load(ContentResolver resolver) {
        List<RecordInfo> result = new ArrayList<RecordInfo>();
        Cursor c = null;
        try {
            c = resolver.query(CallLogProvider.headCallsUri, null, null, null, null);
            // Without a cursor the list is empty.
            if (c == null) {
                return result;
            }
            while (c.moveToNext()) {
                MessageTypeResolver call = readHeadCall(c);
                RecordInfo record = new RecordInfo();
                record.payload = call;
                record.timestamp = call.createTime;
                record.label = call.senderName;
                // One more query for each row of the list.
                record.type = countUnreadMissed(resolver, call);
                result.add(record);
            }
        } catch (RuntimeException e) {
            LevelLogUtil.error(TAG, "load call log failed:" + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /** One head call, with the fields laid out as CallRecordUtils keeps them. */
    static MessageTypeResolver readHeadCall(Cursor c) {
        MessageTypeResolver call = new MessageTypeResolver();
        call.seqId = getLong(c, "_id");
        call.msgType = getInt(c, "type");
        call.height = getInt(c, "direction");
        call.createTime = getLong(c, "date");
        // The call's columns go into fields of other names. For example, the duration is in
        // chatType, the uid in count, the chat id in updateTime, and the phone in title and url.
        // Readers must use the same mapping.
        call.chatType = getInt(c, "duration");
        call.isDeleted = getInt(c, "is_read") != 0;
        call.isRead = call.isDeleted;
        call.status = getInt(c, "end_reason");
        call.count = getInt(c, "uid");
        call.updateTime = getLong(c, "chat_id");
        call.duration = getInt(c, "seq");
        call.subType = getInt(c, "network");
        call.timestamp = getLong(c, "traffic_stat");
        call.title = getString(c, "phone");
        call.url = call.title;
        // The name is the remark, else the name, else the contact name. It may still be empty or
        // null.
        String name = getString(c, "remark");
        if (TextUtils.isEmpty(name)) {
            name = getString(c, "name");
        }
        if (TextUtils.isEmpty(name)) {
            name = getString(c, "contact_name");
        }
        call.senderName = name;
        call.senderAvatar = getString(c, "head_icon_url");
        return call;
    }

    static int countUnreadMissed(ContentResolver resolver, MessageTypeResolver call) {
        String selection;
        String[] args;
        // count holds the peer's uid. A nonzero uid matches by uid, else the phone matches
        // cb_format_phone, and with neither the count is 0.
        if (call.count != 0) {
            selection = "is_read=0 AND end_reason=? AND uid=?";
            args = new String[]{String.valueOf(END_REASON_MISSED), String.valueOf(call.count)};
        } else if (!TextUtils.isEmpty(call.title)) {
            selection = "is_read=0 AND end_reason=? AND cb_format_phone=?";
            args = new String[]{String.valueOf(END_REASON_MISSED), call.title};
        } else {
            return 0;
        }
        // Only _id is fetched: the answer is the number of rows.
        Cursor c = resolver.query(CallLogProvider.callsUri, new String[]{"_id"}, selection, args, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * A missing column or a NULL reads as 0. getString gives null only for a missing column.
     */
    private static int getInt(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static long getLong(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
    }

    private static String getString(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }
}
