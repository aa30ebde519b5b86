package sg.bigo.sdk.stat;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * Sends statistics records to the stat server under their uri. While the service is not
 * connected the packets wait (at most MAX_PENDING, the oldest dropped) and go with the next
 * record sent once it is.
 */
public class StatService implements PacketCallback {
    static final int MAX_PENDING = 50;

    private final Context context;
    private final ServiceClient client;
    private final ArrayDeque<ByteBuffer> pending = new ArrayDeque<ByteBuffer>();

    public StatService(Context context, ServiceClient client) {
        this.context = context;
        this.client = client;
    }

    @Override
    public void onResponse(Marshallable record, int uri, int seq) {
        ByteBuffer packet = ProtoMarshaller.marshall(uri, record);
        synchronized (pending) {
            // When 50 packets wait, the oldest is dropped, so the 51st record pushes out the
            // first.
            if (pending.size() >= MAX_PENDING) {
                pending.pollFirst();
            }
            pending.addLast(packet);
        }
        flush();
    }

    @Override
    public void onResponse(Marshallable record, int uri, int seq, int extra) {
        // extra is ignored; the record is queued as in the three-argument form.
        onResponse(record, uri, seq);
    }

    /** Sends the waiting packets while the service is connected. */
    public void flush() {
        // Each packet is peeked, sent and only then removed. A failed send leaves it first in
        // line, so order is kept and nothing is lost on a failed send.
        while (client.isConnected()) {
            ByteBuffer next;
            synchronized (pending) {
                next = pending.peekFirst();
            }
            if (next == null || !client.send(next)) {
                return;
            }
            synchronized (pending) {
                pending.remove(next);
            }
        }
        // Reached only when the connection is down; the return paths above skip this log.
        SvcLog.debug("StatService", pendingCount() + " stat packets of " + context.getPackageName() + " wait");
    }

    int pendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }
}
