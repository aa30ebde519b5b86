package com.yy.iheima.community.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.HandlerUtil;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.content.SnsMsgProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the user's unread community messages (likes, comments and forwards of their posts, in
 * the sns_msgs table) and tells its listeners whenever the count changes.
 */
public class SnsMsgManager {
    /** Status of a message the user has not seen. */
    public static final int STATUS_UNREAD = 0;
    public static final int STATUS_READ = 1;

    private static SnsMsgManager instance;

    /** Told the new unread count, on the main thread. */
    public interface OnCountChangeListener {
        void onUnreadChanged(int newUnreadCount);
    }

    private final List<OnCountChangeListener> listeners = new ArrayList<OnCountChangeListener>();
    private ContentObserver observer;
    private int unreadCount = -1;

    public static synchronized SnsMsgManager getInstance() {
        if (instance == null) {
            instance = new SnsMsgManager();
        }
        return instance;
    }

    /** Adds a listener; it hears the current count once it is known. */
    public void addListener(OnCountChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        startObserving();
        refreshCount();
    }

    public void removeListener(OnCountChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public int getUnreadCount() {
        return unreadCount < 0 ? 0 : unreadCount;
    }

    private synchronized void startObserving() {
        Context context = MyApplication.getAppContext();
        if (observer != null || context == null) {
            return;
        }
        observer = new ContentObserver(ThreadUtil.getMainHandler()) {
            @Override
            public void onChange(boolean selfChange) {
                refreshCount();
            }
        };
        context.getContentResolver().registerContentObserver(SnsMsgProvider.snsMsgUri, true, observer);
    }

    /** Counts again off the main thread; listeners hear the count when it differs. */
    public void refreshCount() {
        HandlerUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                final int count = queryUnreadCount(MyApplication.getAppContext());
                ThreadUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCount(count);
                    }
                });
            }
        });
    }

    final void notifyCount(int count) {
        unreadCount = count;
        List<OnCountChangeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<OnCountChangeListener>(listeners);
        }
        for (OnCountChangeListener listener : copy) {
            listener.onUnreadChanged(count);
        }
    }

    static int queryUnreadCount(Context context) {
        if (context == null) {
            return 0;
        }
        Cursor cursor = context.getContentResolver().query(SnsMsgProvider.snsMsgUri, new String[] {"_id"},
                "status = ?", new String[] {String.valueOf(STATUS_UNREAD)}, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** Marks every message read. */
    public static int markAllRead(Context context) {
        ContentValues values = new ContentValues();
        values.put("status", STATUS_READ);
        return context.getContentResolver().update(SnsMsgProvider.snsMsgUri, values, "status = ?",
                new String[] {String.valueOf(STATUS_UNREAD)});
    }
}
