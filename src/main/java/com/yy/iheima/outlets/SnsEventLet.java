package com.yy.iheima.outlets;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.event.SnsCountListener;
import com.yy.sdk.module.community.CommunityManager;
import com.yy.sdk.module.community.CommunityUris;
import com.yy.sdk.util.BaseLogger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners, on the main thread, the count of new feed posts that the
 * server pushes (its body: the count).
 */
public final class SnsEventLet {
    private static final List<SnsCountListener> listeners = new ArrayList<SnsCountListener>();
    /**
     * Bound to the main looper at class load, so counts reach listeners on the main thread
     * whichever thread the push arrives on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static final CommunityManager.PushListener PUSH = new CommunityManager.PushListener() {
        @Override
        public void onPush(int uri, ByteBuffer body) {
            // Other URIs are ignored. A body shorter than 4 bytes is skipped so getInt cannot
            // underflow; getInt reads in the buffer's byte order.
            if (uri == CommunityUris.NEW_POST_NOTIFY && body.remaining() >= 4) {
                notifyCount(body.getInt());
            }
        }
    };

    private SnsEventLet() {
    }

    /** Adds the listener; the first one starts hearing the pushes when the service is bound. */
    public static void register(SnsCountListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        try {
            // Runs on every register, not only the first, handing the same PUSH object each time.
            CommunityLink.manager().addPushListener(CommunityUris.NEW_POST_NOTIFY, PUSH);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn("yymeet-community", "new post count not heard: service unbound");
        }
    }

    /**
     * PUSH stays with the manager, so pushes keep arriving even after the list is empty.
     */
    public static void unregister(SnsCountListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Hands the count to every listener on the main thread. */
    static void notifyCount(final int count) {
        // The snapshot is taken on the pushing thread, so a listener registered before the post
        // runs is not told of this count.
        final List<SnsCountListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<SnsCountListener>(listeners);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SnsCountListener l : copy) {
                    l.onPostCountChanged(count);
                }
            }
        });
    }
}
