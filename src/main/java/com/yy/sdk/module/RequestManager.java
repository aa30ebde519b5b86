package com.yy.sdk.module;

import android.os.Handler;

import com.yy.sdk.util.NetworkTimeouts;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Connection;

/**
 * Keeps the pending requests of a module by sequence id: a request takes an entry (its seq comes
 * from the connection), the entry is stored with a timeout hook before the request is sent, and
 * the handler of the answer takes the entry back by the seq the answer echoes. Whichever comes
 * first, the answer or the timeout, removes the entry; the other then finds nothing.
 */
public class RequestManager {
    private final Connection connection;
    private final Handler handler;
    /**
     * Guarded by synchronizing on the map itself; handler calls are made outside that lock.
     */
    private final Map<Integer, EntryInfoResult> entries = new HashMap<>();
    private final int timeout;

    public RequestManager(Connection connection, Handler handler) {
        this(connection, handler, NetworkTimeouts.REQUEST_TIMEOUT);
    }

    public RequestManager(Connection connection, Handler handler, int timeout) {
        this.connection = connection;
        this.handler = handler;
        this.timeout = timeout;
    }

    /** A new entry with the next sequence id of the connection. */
    public EntryInfoResult newEntry() {
        // Each call takes a new seq from the connection, including calls through the aliases
        // below.
        return new EntryInfoResult(connection.nextSeq());
    }

    public EntryInfoResult createEntry() {
        return newEntry();
    }

    public EntryInfoResult obtainEntry() {
        return newEntry();
    }

    public EntryInfoResult newRequest() {
        return newEntry();
    }

    /**
     * Stores the entry until its answer or its timeout; on timeout the entry is removed and
     * callback runs on the handler.
     */
    public void put(EntryInfoResult entry, RequestCallback callback) {
        TimeoutRunnable task = new TimeoutRunnable(entry, callback);
        synchronized (entries) {
            // Another entry already under this seq is replaced and its timeout cancelled, so its
            // callback is never told.
            EntryInfoResult old = entries.put(entry.seqId, entry);
            // The same entry put twice keeps both timeouts posted; the first to run removes it and
            // the second finds nothing.
            if (old != null && old != entry && old.timeoutTask != null) {
                handler.removeCallbacks(old.timeoutTask);
            }
            entry.timeoutTask = task;
        }
        // Posted after the lock: if the answer takes the entry first, the task still runs later
        // but finds the entry gone.
        handler.postDelayed(task, timeout);
    }

    public void addEntry(EntryInfoResult entry, RequestCallback callback) {
        put(entry, callback);
    }

    public void addRequest(EntryInfoResult entry, RequestCallback callback) {
        put(entry, callback);
    }

    public void register(EntryInfoResult entry, RequestCallback callback) {
        put(entry, callback);
    }

    public void send(EntryInfoResult entry, RequestCallback callback) {
        put(entry, callback);
    }

    public void sendRequest(EntryInfoResult entry, RequestCallback callback) {
        put(entry, callback);
    }

    /** Takes the entry of seq out and cancels its timeout; null when it is gone or unknown. */
    public EntryInfoResult getEntry(int seq) {
        EntryInfoResult entry;
        synchronized (entries) {
            // Removed, not read: a second answer with the same seq gets null.
            entry = entries.remove(seq);
        }
        if (entry != null && entry.timeoutTask != null) {
            handler.removeCallbacks(entry.timeoutTask);
        }
        return entry;
    }

    public EntryInfoResult find(int seq) {
        return getEntry(seq);
    }

    public EntryInfoResult pollEntry(int seq) {
        return getEntry(seq);
    }

    public EntryInfoResult removeRequest(int seq) {
        return getEntry(seq);
    }

    /** A pending request: its sequence id and the caller's callback. */
    public static class EntryInfoResult {
        public final int seqId;
        /** The same sequence id, under the name some requests read it. */
        public final int seq;
        public Object callback;
        Runnable timeoutTask;

        public EntryInfoResult(int seqId) {
            this.seqId = seqId;
            this.seq = seqId;
        }

        @Override
        public String toString() {
            // Shown unsigned: seq -1 prints as 4294967295.
            return "EntryInfoResult{seqId=" + (seqId & 0xFFFFFFFFL) + ", callback=" + callback + "}";
        }
    }

    /** Runs when a stored request had no answer in time. */
    public interface RequestCallback {
        void onTimeout(EntryInfoResult entry);
    }

    /** Removes the entry, if still there, and tells the request's timeout hook. */
    private class TimeoutRunnable implements Runnable {
        private final EntryInfoResult entry;
        private final RequestCallback callback;

        TimeoutRunnable(EntryInfoResult entry, RequestCallback callback) {
            this.entry = entry;
            this.callback = callback;
        }

        @Override
        public void run() {
            boolean pending;
            synchronized (entries) {
                // Identity, not presence: a newer entry stored under the same seq must not be
                // removed by this older timeout.
                pending = entries.get(entry.seqId) == entry;
                if (pending) {
                    entries.remove(entry.seqId);
                }
            }
            // Called on the handler outside the lock; a null callback only drops the entry.
            if (pending && callback != null) {
                callback.onTimeout(entry);
            }
        }
    }
}
