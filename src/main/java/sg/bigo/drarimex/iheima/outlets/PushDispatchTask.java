package sg.bigo.drarimex.iheima.outlets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;

import sg.bigo.drarimex.sdk.protocol.PushListener;

/**
 * Runnable that decodes nothing itself: it wraps the raw payload and hands it to every
 * PushListener registered for the uid.
 */
class PushDispatchTask implements Runnable {
    private final LinkdClient.LinkdPushListener listener;

    private boolean onssAck;
    private byte[] payload;
    private int uid;

    PushDispatchTask(LinkdClient.LinkdPushListener listener, byte[] payload, int uid, boolean onssAck) {
        this.listener = listener;
        this.payload = payload;
        this.uid = uid;
        this.onssAck = onssAck;
    }
    @Override
    public void run() {
        // All callbacks share one ByteBuffer, so a listener that moves its position changes what
        // later listeners read.
        ByteBuffer bbf = ByteBuffer.wrap(payload);
        bbf.order(ByteOrder.LITTLE_ENDIAN);
        // Clones the set so callbacks added or removed during dispatch do not cause a
        // ConcurrentModificationException.
        HashSet<PushListener> pushCbs = (HashSet<PushListener>) listener.callbacks
                .clone();
        for (PushListener cb : pushCbs) {
            cb.dispatch(uid, bbf, onssAck);
        }
    }
}
