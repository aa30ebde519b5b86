package sg.bigo.sdk.network.keyexchange;

import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import sg.bigo.sdk.network.link.LbsLinkManager;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.ThreadHandlers;

/**
 * The LBS requests waiting for an answer. A request is sent at once when the LBS link is up,
 * otherwise it waits while the link connects; every 500 ms the waiting ones are sent once the link
 * is up. An answer (touchUri with its uri) ends the wait; after 30 s a request is dropped.
 */
public class KeyExchangeManager {
    private static final long FLUSH_INTERVAL = 500L;
    private static final long REQUEST_TIMEOUT = 30000L;

    private final LbsLinkManager manager;
    private final Handler handler = ThreadHandlers.getReqHandler();
    private final ArrayList<Pending> pending = new ArrayList<Pending>();
    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    private static final class Pending {
        final ByteBuffer data;
        final int resUri;
        final int option;
        /**
         * Age is counted on elapsedRealtime, which wall clock changes don't move.
         */
        final long createdAt = SystemClock.elapsedRealtime();
        boolean sent;

        Pending(ByteBuffer data, int resUri, int option) {
            this.data = data;
            this.resUri = resUri;
            this.option = option;
        }
    }

    public KeyExchangeManager(LbsLinkManager manager) {
        this.manager = manager;
    }

    public void send(ByteBuffer data, int resUri, int option) {
        Pending p = new Pending(data, resUri, option);
        synchronized (pending) {
            // The request is listed before it is sent, so an answer that comes back at once still
            // finds it in touchUri.
            pending.add(p);
        }
        if (manager.isConnected()) {
            // A failed send leaves sent false, and the next flush tries again. A sent request is
            // never sent again; it stays until its answer or the timeout.
            p.sent = manager.send(data.duplicate());
        } else {
            manager.connect();
        }
        // Only one flush is ever pending; each send moves it 500 ms on.
        handler.removeCallbacks(flushTask);
        handler.postDelayed(flushTask, FLUSH_INTERVAL);
    }

    /** An answer with uri arrived: the requests waiting for it are done. */
    public void touchUri(int uri) {
        synchronized (pending) {
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                // Every request waiting for this uri ends, not just the first.
                if (it.next().resUri == uri) {
                    it.remove();
                }
            }
        }
    }

    /** Drops every waiting request. */
    public void reset() {
        handler.removeCallbacks(flushTask);
        synchronized (pending) {
            pending.clear();
        }
    }

    final void flush() {
        long now = SystemClock.elapsedRealtime();
        boolean connected = manager.isConnected();
        boolean left;
        synchronized (pending) {
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                Pending p = it.next();
                // The age is checked first, so a request older than 30 s is dropped even if it was
                // never sent.
                if (now - p.createdAt > REQUEST_TIMEOUT) {
                    SvcLog.warn("KeyExchangeManager", "lbs request timeout, resUri=" + p.resUri);
                    it.remove();
                } else if (!p.sent && connected) {
                    p.sent = manager.send(p.data.duplicate());
                }
            }
            left = !pending.isEmpty();
        }
        // Flushing goes on only while requests remain. A link that is neither up nor connecting is
        // started again.
        if (left) {
            if (!connected && !manager.isConnecting()) {
                manager.connect();
            }
            handler.postDelayed(flushTask, FLUSH_INTERVAL);
        }
    }
}
