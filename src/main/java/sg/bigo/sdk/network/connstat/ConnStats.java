package sg.bigo.sdk.network.connstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshallable;

/**
 * The linkd connection statistics of one day: connection attempts and successes with their
 * average time, requests and answers with the average answer time. Reported under URI.
 */
public class ConnStats implements ProtoMarshallable {
    /** The uri under which the daily connection statistics are reported. */
    public static final int URI = 0x07DCC8;

    public int appId;
    public int clientVersion;
    public int connectTimes;
    public int connectSuccessTimes;
    /**
     * The averages are whole milliseconds, the long total divided by the count.
     */
    public int connectUseTimeAvg;
    public long connectUseTimeTotal;
    public int requestTimes;
    public int responseTimes;
    public int responseUseTimeAvg;
    public long responseUseTimeTotal;
    public long reportTime;

    /**
     * Copies every field, the app and report time included, unlike reset().
     */
    public void copyFrom(ConnStats o) {
        appId = o.appId;
        clientVersion = o.clientVersion;
        connectTimes = o.connectTimes;
        connectSuccessTimes = o.connectSuccessTimes;
        connectUseTimeAvg = o.connectUseTimeAvg;
        connectUseTimeTotal = o.connectUseTimeTotal;
        requestTimes = o.requestTimes;
        responseTimes = o.responseTimes;
        responseUseTimeAvg = o.responseUseTimeAvg;
        responseUseTimeTotal = o.responseUseTimeTotal;
        reportTime = o.reportTime;
    }

    /** Zeroes the counters; the app and report time stay. */
    public void reset() {
        connectTimes = 0;
        connectSuccessTimes = 0;
        connectUseTimeAvg = 0;
        connectUseTimeTotal = 0;
        requestTimes = 0;
        responseTimes = 0;
        responseUseTimeAvg = 0;
        responseUseTimeTotal = 0;
    }

    @Override
    public int size() {
        // Eight ints and three longs: 4 * 8 + 8 * 3 = 32 + 24 = 56 bytes, which must match what
        // marshall writes.
        return 4 * 8 + 8 * 3;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order here is the wire format; unmarshall reads in the same order, so both
        // must change together.
        out.putInt(appId);
        out.putInt(clientVersion);
        out.putInt(connectTimes);
        out.putInt(connectSuccessTimes);
        out.putInt(connectUseTimeAvg);
        out.putLong(connectUseTimeTotal);
        out.putInt(requestTimes);
        out.putInt(responseTimes);
        out.putInt(responseUseTimeAvg);
        out.putLong(responseUseTimeTotal);
        out.putLong(reportTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any of the reads can underflow on a short packet; that is reported as
        // InvalidProtocolData. Fields read before the failure are left changed.
        try {
            appId = in.getInt();
            clientVersion = in.getInt();
            connectTimes = in.getInt();
            connectSuccessTimes = in.getInt();
            connectUseTimeAvg = in.getInt();
            connectUseTimeTotal = in.getLong();
            requestTimes = in.getInt();
            responseTimes = in.getInt();
            responseUseTimeAvg = in.getInt();
            responseUseTimeTotal = in.getLong();
            reportTime = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Shown as successes/attempts, e.g. "connect=3/4 avg=120ms".
        return "connect=" + connectSuccessTimes + "/" + connectTimes + " avg=" + connectUseTimeAvg
                + "ms, response=" + responseTimes + "/" + requestTimes + " avg=" + responseUseTimeAvg
                + "ms, reportTime=" + reportTime;
    }
}
