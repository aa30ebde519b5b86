package com.yy.sdk.module.community;

import android.os.Handler;
import android.os.Looper;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

/**
 * Sends the community and video-community requests on the service's connection and hands each
 * answer, decoded, to the request's callback on the main thread. A request fails at once with 2
 * while the link is down, and with 13 when no answer comes within the request timeout; an answer
 * that the server refuses fails with the server's code.
 */
public class CommunityManager implements PacketListener {
    /** Failure code: the link is down. */
    public static final int ERR_DISCONNECTED = 2;
    /** Failure code: the answer did not come in time. */
    public static final int ERR_TIMEOUT = 13;
    /** Failure code: the answer could not be read. */
    public static final int ERR_BAD_ANSWER = 12;

    /** Hears one request's result, on the main thread. */
    public interface Callback<T> {
        void onResult(T result);

        void onFailed(int reason);
    }

    /** Reads a whole answer body into the request's result, or refuses it with the server's code. */
    public interface Decoder<T> {
        T decode(ByteBuffer body) throws InvalidProtocolData, Refused;
    }

    /** Told of what the server pushes without a request. */
    public interface PushListener {
        void onPush(int uri, ByteBuffer body);
    }

    /** The server answered with a failure code. */
    public static final class Refused extends Exception {
        public final int code;

        public Refused(int code) {
            super("refused: " + code);
            this.code = code;
        }
    }

    /** A request waiting for its answer. */
    static final class Pending<T> {
        final int seqId;
        final int resUri;
        final Decoder<T> decoder;
        final Callback<T> callback;
        Runnable timeout;

        Pending(int seqId, int resUri, Decoder<T> decoder, Callback<T> callback) {
            this.seqId = seqId;
            this.resUri = resUri;
            this.decoder = decoder;
            this.callback = callback;
        }
    }

    private static CommunityManager instance;

    private final Connection connection;
    private final Handler handler;
    private final int timeout;
    private final Map<Integer, Pending<?>> pending = new HashMap<Integer, Pending<?>>();
    /** The offset of the sequence id in the answers of each registered uri. */
    private final Map<Integer, Integer> seqOffsets = new HashMap<Integer, Integer>();
    private final Set<Integer> pushUris = new HashSet<Integer>();
    private final List<PushListener> pushListeners = new ArrayList<PushListener>();

    /**
     * The handler runs every callback and timeout. timeout is the delay in milliseconds given to
     * postDelayed.
     */
    public CommunityManager(Connection connection, Handler handler, int timeout) {
        this.connection = connection;
        this.handler = handler;
        this.timeout = timeout;
    }

    /** The manager of the service's connection; a new one when the connection changed. */
    public static synchronized CommunityManager getInstance(Connection connection) {
        // Synchronized, so threads asking at once share one manager. A different connection
        // replaces the stored instance.
        if (instance == null || instance.connection != connection) {
            instance = new CommunityManager(connection, new Handler(Looper.getMainLooper()),
                    NetworkTimeouts.REQUEST_TIMEOUT);
        }
        return instance;
    }

    /**
     * Sends the request under reqUri and waits for its answer under resUri, whose sequence id
     * stands seqOffset bytes into the body. Returns the request's sequence id.
     */
    public <T> int request(int reqUri, int resUri, int seqOffset, CommunityRequest req,
            Decoder<T> decoder, Callback<T> callback) {
        // The sequence id is drawn and set on the request even when nothing is sent, so the caller
        // always gets one back.
        int seqId = connection.nextSeq();
        req.setSeqId(seqId);
        if (!connection.isConnected()) {
            BaseLogger.warn("yymeet-community", "request " + reqUri + " but not connected");
            // Posted rather than called, so the callback runs on the main thread, after request
            // has returned.
            fail(callback, ERR_DISCONNECTED);
            return seqId;
        }
        // The answer handler is registered before the send, so an early answer is not missed.
        listen(resUri, seqOffset);
        final Pending<T> p = new Pending<T>(seqId, resUri, decoder, callback);
        // The answer and the timeout both go through take. Only the one that removes the entry
        // first reaches the callback.
        p.timeout = new Runnable() {
            @Override
            public void run() {
                if (take(p.seqId) != null) {
                    BaseLogger.warn("yymeet-community", "request timeout, seq=" + p.seqId);
                    p.callback.onFailed(ERR_TIMEOUT);
                }
            }
        };
        // Stored before the send, so an answer arriving on another thread right after the send
        // finds it.
        synchronized (pending) {
            pending.put(seqId, p);
        }
        handler.postDelayed(p.timeout, timeout);
        connection.send(ProtoCodec.encode(reqUri, req), resUri);
        return seqId;
    }

    /** Registers a listener for pushes under uri (no request waits for them). */
    public void addPushListener(int uri, PushListener listener) {
        // Every listener hears pushes under every registered uri, not only the uri it was added
        // with. Each uri is registered with the connection once.
        synchronized (pushListeners) {
            if (!pushListeners.contains(listener)) {
                pushListeners.add(listener);
            }
            if (pushUris.add(uri)) {
                connection.registerHandler(uri, this);
            }
        }
    }

    public void removePushListener(PushListener listener) {
        // The uri stays registered, and its pushes go to the listeners that are left.
        synchronized (pushListeners) {
            pushListeners.remove(listener);
        }
    }

    /** How many requests wait for their answers. */
    public int pendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }

    private void listen(int resUri, int seqOffset) {
        synchronized (seqOffsets) {
            // The first offset given for a resUri is kept. A later request for the same uri with
            // another offset is read with the first one.
            if (!seqOffsets.containsKey(resUri)) {
                seqOffsets.put(resUri, seqOffset);
                connection.registerHandler(resUri, this);
            }
        }
    }

    private Pending<?> take(int seqId) {
        synchronized (pending) {
            return pending.remove(seqId);
        }
    }

    private <T> void fail(final Callback<T> callback, final int reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(reason);
            }
        });
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoCodec.skipHeader(data);
        }
        // slice starts the body at index 0, so the offsets in seqOffsets count from the body's
        // start. A slice is big-endian again, hence the second order call.
        ByteBuffer body = data.slice().order(ByteOrder.LITTLE_ENDIAN);
        Integer offset;
        synchronized (seqOffsets) {
            offset = seqOffsets.get(uri);
        }
        if (offset == null) {
            List<PushListener> copy;
            synchronized (pushListeners) {
                // Copied under the lock, so a listener may add or remove listeners while it is
                // being told.
                copy = new ArrayList<PushListener>(pushListeners);
            }
            for (PushListener l : copy) {
                // Each listener gets its own duplicate, so one listener's reads do not move
                // another's position. The duplicate needs its order set again.
                l.onPush(uri, body.duplicate().order(ByteOrder.LITTLE_ENDIAN));
            }
            return;
        }
        // The sequence id needs four bytes at offset: with offset 8 the body must hold at least 12
        // bytes.
        if (body.remaining() < offset + 4) {
            BaseLogger.warn("yymeet-community", "short answer " + uri);
            return;
        }
        // The absolute getInt leaves the position at 0, so the decoder reads the body from its
        // start. An id that no longer waits, timed out or unknown, is dropped.
        Pending<?> p = take(body.getInt(offset));
        if (p == null) {
            return;
        }
        // Cancels the timeout. Had it already run, its take found nothing.
        handler.removeCallbacks(p.timeout);
        deliver(p, body);
    }

    /**
     * Decodes on the thread that delivered the data; only the callback is posted. A reason of 0
     * means success, and check never throws Refused with 0. Other runtime exceptions from the
     * decoder are not caught here.
     */
    private <T> void deliver(final Pending<T> p, ByteBuffer body) {
        T value;
        int reason = 0;
        try {
            value = p.decoder.decode(body);
        } catch (InvalidProtocolData | BufferUnderflowException e) {
            BaseLogger.warn("yymeet-community", "bad answer, seq=" + p.seqId);
            value = null;
            reason = ERR_BAD_ANSWER;
        } catch (Refused e) {
            value = null;
            reason = e.code;
        }
        final T result = value;
        final int code = reason;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    p.callback.onResult(result);
                } else {
                    p.callback.onFailed(code);
                }
            }
        });
    }
}
