/*
 * Remembers recent keys per numbered window to tell repeats from new values. A window must first
 * be opened with setMaxSize, init or addUri; checkAndAddInt and checkAndAddLong then report
 * whether a key is already held, record new ones, and drop the oldest key at the cap. Every method
 * locks the windows map, so calls from several threads run one at a time.
 */
package com.yy.sdk.protocol;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ReplayGuard {

    /**
     * Maps a window id to its window, and is also the lock object for every method.
     */
    @SuppressLint({"UseSparseArrays"})
    final Map<Integer, Window2> windows = new HashMap();
    Map<Integer, Integer> counts = new HashMap();

    /**
     * Keeps keys in arrival order with the oldest at index 0; int and long keys are held apart but
     * share one maxSize.
     */
    static class Window2 {
        int id;
        int maxSize = 100;
        Vector<Integer> intKeys = new Vector();
        Vector<Long> longKeys = new Vector();

        Window2() {
        }
    }

    public void setMaxSize(int n, int maxSize) {
        synchronized (this.windows) {
            Window2 w = this.windows.get(n);
            if (w == null) {
                w = new Window2();
                w.maxSize = maxSize;
                w.id = n;
                this.windows.put(w.id, w);
            }
            int size = w.intKeys.size();
            w.maxSize = maxSize;
            // Shrinking drops the oldest int keys: with 150 held and a new maxSize of 100, the
            // first 50 are removed.
            if (size > maxSize) {
                for (int i = 0; i < size - maxSize; i++) {
                    w.intKeys.remove(0);
                }
            }
        }
    }

    public void remove(int n) {
        synchronized (this.windows) {
            this.windows.remove(Integer.valueOf(n));
        }
    }

    public boolean checkAndAddInt(int id, int v) {
        synchronized (this.windows) {
            Window2 w = this.windows.get(id);
            // An id with no open window answers false and records nothing.
            if (w == null) {
                return false;
            }
            if (w.intKeys.contains(Integer.valueOf(v))) {
                return true;
            }
            // At the cap the oldest key is evicted, so with maxSize 100 the 101st distinct value
            // pushes out the first, which later counts as new again.
            if (w.intKeys.size() >= w.maxSize) {
                w.intKeys.remove(0);
            }
            w.intKeys.add(Integer.valueOf(v));
            return false;
        }
    }

    public boolean checkAndAddLong(int id, int l, int h) {
        synchronized (this.windows) {
            // high word from h, low word from l taken as unsigned
            long key = ((long) h << 32) | (l & 0xffffffffL);
            // Example: h=1 and l=-1 give 0x1FFFFFFFF; without the mask, l would sign-extend and
            // wipe out h.
            Window2 w = this.windows.get(id);
            if (w == null) {
                return false;
            }
            if (w.longKeys.contains(Long.valueOf(key))) {
                return true;
            }
            if (w.longKeys.size() >= w.maxSize) {
                w.longKeys.remove(0);
            }
            w.longKeys.add(Long.valueOf(key));
            return false;
        }
    }

    /** Opens the window of an id; the name the message readers use for setMaxSize. */
    public void init(int n, int maxSize) {
        setMaxSize(n, maxSize);
    }

    public void addUri(int n, int maxSize) {
        setMaxSize(n, maxSize);
    }

    public void clear(int n) {
        remove(n);
    }

    public void removeUri(int n) {
        remove(n);
    }

    /** The check-and-record rule of checkAndAddInt, under the names the message readers use. */
    public boolean isDuplicate(int id, int v) {
        return checkAndAddInt(id, v);
    }

    public boolean isDuplicateSeq(int id, int v) {
        return checkAndAddInt(id, v);
    }

    /** The check-and-record rule of checkAndAddLong for a sequence from a sender. */
    public boolean isDuplicateFrom(int id, int seq, int uid) {
        // seq becomes the low word of the key and uid the high word.
        return checkAndAddLong(id, seq, uid);
    }
}
