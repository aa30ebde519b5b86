package sg.bigo.sdk.alert;

import java.util.ArrayDeque;

import sg.bigo.sdk.network.helper.NetworkHelper;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * Sends failure reports under URI_REPORT, tagged with the user and network type. Reports made
 * while the client may not report wait in a queue of limited size; each new report sends the
 * waiting ones first.
 */
class AlertRouter implements PushRouter {
    /** The uri of a failure report. */
    static final int URI_REPORT = 0x1EC8;

    private final AppInfo appInfo;
    private final ServiceClient client;
    private final NetworkHelper network;
    private final int capacity;
    private final ArrayDeque<SvcRequest> queue = new ArrayDeque<SvcRequest>();

    AlertRouter(AppInfo appInfo, ServiceClient client, NetworkHelper network, int capacity) {
        this.appInfo = appInfo;
        this.client = client;
        this.network = network;
        // A zero or negative capacity still keeps the newest report.
        this.capacity = Math.max(1, capacity);
    }

    @Override
    public void report(SvcRequest request) {
        // The uid is written unsigned. For example, -1 becomes "4294967295".
        request.put("uid", String.valueOf(appInfo.getUid() & 0xFFFFFFFFL));
        request.put("net", String.valueOf(network.getNetworkType()));
        synchronized (queue) {
            // When the queue is full, the oldest waiting report is dropped for the new one.
            if (queue.size() >= capacity) {
                queue.pollFirst();
            }
            queue.addLast(request);
        }
        // flush runs after the lock is released, so sending never holds the queue.
        flush();
    }

    /** Sends the waiting reports while the client may report. */
    void flush() {
        while (client.shouldReport()) {
            SvcRequest next;
            synchronized (queue) {
                // Peek, not poll: a report stays queued until its send succeeds. A failed send
                // keeps it for the next flush.
                next = queue.peekFirst();
            }
            if (next == null || !client.send(ProtoMarshaller.marshall(URI_REPORT, next))) {
                return;
            }
            synchronized (queue) {
                // This removes the first element equal to the sent report, not the head. The head
                // may have changed through report or reset meanwhile.
                queue.remove(next);
            }
            SvcLog.debug("AlertRouter", "reported " + next);
        }
    }

    @Override
    public void reset() {
        synchronized (queue) {
            queue.clear();
        }
    }

    int pendingCount() {
        synchronized (queue) {
            return queue.size();
        }
    }
}
