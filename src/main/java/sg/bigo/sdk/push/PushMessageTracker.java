package sg.bigo.sdk.push;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * Acknowledges the messages that came by push: their ids are kept until the service connection is
 * up, then sent to the servers (uri URI_PUSH_ACK) so they are not pushed again.
 */
public class PushMessageTracker {
    public static final int URI_PUSH_ACK = 0x5E17;

    private final Context context;
    private final AppInfo appInfo;
    private final ServiceClient client;
    private final ArrayList<String> pending = new ArrayList<String>();

    public PushMessageTracker(Context context, AppInfo appInfo, ServiceClient client) {
        this.context = context;
        this.appInfo = appInfo;
        this.client = client;
    }

    /** Notes the message of a push; sent at once when connected. */
    public void trackMessage(String content) {
        // parseFromJson never returns null; a payload with no id, including text that is not JSON,
        // is not tracked.
        String id = PushPayload.parseFromJson(content).msgId;
        if (id == null || id.length() == 0) {
            return;
        }
        synchronized (pending) {
            // An id is kept once, so a message pushed twice is acked once.
            if (!pending.contains(id)) {
                pending.add(id);
            }
        }
        if (client.isConnected()) {
            onConnected();
        }
    }

    /** The connection is up: the noted ids are sent. */
    public void onConnected() {
        PushAck ack = new PushAck();
        ack.uid = appInfo.getUid();
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // The ids are copied under the lock and sent outside it.
            ack.msgIds.addAll(pending);
        }
        ByteBuffer packet = ProtoMarshaller.marshall(URI_PUSH_ACK, ack);
        // If the send fails the ids stay pending for the next onConnected. Only the ids sent are
        // removed, so ids added during the send stay.
        if (client.send(packet)) {
            synchronized (pending) {
                pending.removeAll(ack.msgIds);
            }
            SvcLog.info("bigo-push", "acked " + ack.msgIds.size() + " push messages of " + context.getPackageName());
        }
    }
}
