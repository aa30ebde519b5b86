package sg.bigo.drarimex.sdk.stat;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.AppInfo;
import sg.bigo.svcapi.callback.PacketCallback;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * The service's statistics sender and IStatManager binder: each record is wrapped with its uri
 * and sequence id (RuriPacket) and handed to the stat service, which sends it once the link is
 * up. The screens report their own statistics through it.
 */
public class StatReporter extends IStatManager.Stub {
    private static final String TAG = "im-stat-manager";
    static final long ONE_DAY = 24L * 60 * 60 * 1000;
    /** Events the screens report (PClickCountStats). */
    static final int URI_CLICK_STAT = RuriPacket.uriTypeB;
    /** Group call statistics. */
    static final int URI_GROUP_CALL_STAT = RuriPacket.uriTypeC;

    private final Context context;
    private final AppInfo appInfo;
    private final PacketCallback statService;
    /**
     * Seeded with the current time in seconds, so a new instance starts above zero rather than
     * reusing small ids. Values wrap to negative after Integer.MAX_VALUE.
     */
    private final AtomicInteger seq = new AtomicInteger((int) (System.currentTimeMillis() / 1000));
    private ImStatManager statTracker;

    public StatReporter(Context context, AppInfo appInfo, PacketCallback statService) {
        this.context = context;
        this.appInfo = appInfo;
        this.statService = statService;
    }

    /**
     * The message counters whose changes are sent once a day.
     */
    public void setStatTracker(ImStatManager tracker) {
        this.statTracker = tracker;
    }

    public int nextSeqId() {
        return seq.incrementAndGet();
    }

    /**
     * Wraps the record, marshalled under uri, in a RuriPacket and hands it to the stat service.
     */
    public void send(Marshallable record, int uri, int seqId) {
        // Only the bytes from the buffer's position to its limit are copied into the payload.
        ByteBuffer body = ProtoMarshaller.marshall(uri, record);
        RuriPacket packet = new RuriPacket();
        packet.ruri = uri;
        packet.seqId = seqId;
        packet.payload = new byte[body.remaining()];
        body.get(packet.payload);
        AppLog.d(TAG, "send stat " + packet);
        // The record's own uri travels inside the packet as ruri. The outer send always uses
        // uriTypeA, with the same seqId.
        statService.send(packet, RuriPacket.uriTypeA, seqId);
    }

    /**
     * Sends a snapshot of the message counters.
     */
    void sendCounters(StatCounters counters) {
        send(counters, StatCounters.mtu, nextSeqId());
    }

    static boolean isReportDue(long lastReportTime) {
        // ONE_DAY is 86,400,000 ms. A report last sent at 1,000 ms is due from 86,401,000 ms. A
        // lastReportTime of 0 is due at once. A time in the future is not due.
        return System.currentTimeMillis() - lastReportTime >= ONE_DAY;
    }

    /**
     * The sequence number the next record is sent with.
     */
    @Override
    public int getVersion() {
        // Each call advances the counter, so the returned number is not given to any later record.
        return nextSeqId();
    }

    /**
     * A screen's event: eventid with its count (param0), two values and a text.
     */
    @Override
    public void reportStat(int eventid, int param0, int param1, int param2, String param3) {
        PClickCountStats stat = new PClickCountStats();
        stat.appId = appInfo.getAppId();
        stat.uid = appInfo.getUid();
        stat.seqId = nextSeqId();
        // The casts keep only the low 16 bits. For example, eventid 70000 becomes 4464.
        stat.eventId = (short) eventid;
        stat.clickCount = (short) param0;
        stat.param0 = param1;
        stat.flag = param2;
        stat.param1 = param3;
        stat.clientVersion = AppConfig.getVersionCode(context);
        stat.channel = AppConfig.getChannel(context);
        // The record's seqId is also the packet's seqId.
        send(stat, URI_CLICK_STAT, stat.seqId);
    }

    /**
     * Sends the message counters now, whatever their report time.
     */
    @Override
    public void flush() {
        // The field is read once, so a concurrent setStatTracker(null) cannot clear it between the
        // check and the calls.
        ImStatManager tracker = statTracker;
        if (tracker != null) {
            // Group counters go first. Each snapshot is a separate record with its own sequence
            // id.
            sendCounters(tracker.takeGroupStats());
            sendCounters(tracker.takeOne2OneStats());
        }
    }

    @Override
    public void reportGroupCallStat(int sequence, GroupCallStat stat) {
        // A null stat sends nothing.
        if (stat == null) {
            return;
        }
        GroupCallStatPacket packet = new GroupCallStatPacket();
        packet.fromStat(stat);
        // This uses the caller's sequence, not nextSeqId.
        send(packet, URI_GROUP_CALL_STAT, sequence);
    }
}
