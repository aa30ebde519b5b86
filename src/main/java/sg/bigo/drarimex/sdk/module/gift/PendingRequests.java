package sg.bigo.drarimex.sdk.module.gift;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.Timeouts;
import sg.bigo.svcapi.Connection;

/**
 * The requests of a module waiting for their answers, by seqId: the answer, or code 13 and none
 * when it doesn't come in time, goes once to the handler the request was sent with, on the main
 * thread as the answers come.
 */
public class PendingRequests {
    static final String TAG = "PendingRequests";
    public static final int RES_TIMEOUT = 13;

    /** What the sender of a request hears: the answer's code and the answer, or 13 and null. */
    public interface Answer {
        void on(int code, Object res) throws RemoteException;
    }

    private final Connection link;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Answer> answers = new HashMap<Integer, Answer>();

    public PendingRequests(Connection link) {
        this.link = link;
    }

    /** Sends the request (uri) on the link; its answer comes on resUri under the same seqId. */
    public void send(int uri, final int seqId, Marshallable req, int resUri, Answer answer) {
        // The handler is registered before the request leaves, so an answer that arrives at once
        // still finds it. A second send with the same seqId replaces the earlier handler.
        synchronized (answers) {
            answers.put(seqId, answer);
        }
        // The timeout is never cancelled. After a real answer it finds the seqId gone and does
        // nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                answer(seqId, RES_TIMEOUT, null);
            }
        }, Timeouts.REQUEST_TIMEOUT);
        // Masking logs seqId as unsigned, so -1 is logged as 4294967295.
        AppLog.i(TAG, "send " + uri + " seq:" + (seqId & 0xffffffffL));
        link.send(ProtoUtil.protoToByteBuffer(uri, req), resUri);
    }

    /** Hands an answer to the handler of its request, unless that was answered or timed out. */
    public void answer(int seqId, int code, Object res) {
        Answer answer;
        synchronized (answers) {
            // Removing under the lock means only the first of answer and timeout gets the handler.
            // Any later call finds null.
            answer = answers.remove(seqId);
        }
        if (answer != null) {
            try {
                answer.on(code, res);
            } catch (RemoteException e) {
                // A handler that fails over binder is only logged, so the caller of answer carries
                // on.
                AppLog.e(TAG, "answer handler throws exception", e);
            }
        }
    }

    /** Reads an answer past its header into res; null when it can't be read. */
    public static <T extends Marshallable> T read(ByteBuffer data, boolean withHeader, T res) {
        // Sets the byte order on the caller's own buffer, which stays little-endian afterwards.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoUtil.skipHeader(data);
        }
        try {
            res.unmarshall(data);
            return res;
        } catch (InvalidProtocolData e) {
            AppLog.e(TAG, "unmarshal " + res.getClass().getSimpleName() + " fail", e);
            return null;
        }
    }
}
