/*
 * Accumulates network quality counters and serializes them into a fixed 111-byte report. Callers
 * fill the wifi and mobile send, resend, history, missed and receive counters plus success and
 * history costs. marshall writes these after a header of uid, appId, protocol version, os type,
 * type and appVersion. copy, clone and copyFrom move every mutable field, including
 * lastReportTime, which marshall never writes. clear zeroes them all, isZero tells whether any
 * counter or cost is still positive, and unmarshall throws.
 */
package com.yy.sdk.protocol.stats;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.SvcMarshallable;

public class NetQualityStat implements SvcMarshallable {
    /**
     * These constants are public static but not final, so reassigning one changes what instances
     * created afterwards pick up in their field initializers.
     */
    public static byte OS_TYPE_1 = (byte) 1;
    public static byte OS_TYPE_2 = (byte) 2;
    public static byte OS_TYPE_3 = (byte) 3;
    public static byte PROTO_VERSION_1 = (byte) 1;
    public static byte PROTO_VERSION_2 = (byte) 2;
    public int allReadCount;
    public int allReceiveCount;
    public int appId;
    public int appVersion;
    /**
     * Kept and copied locally but not part of the wire format.
     */
    public long lastReportTime;
    public int mobileHisCount;
    public long mobileHisCost;
    public int mobileHisFailCount;
    public int mobileMissedCount;
    public int mobileReSendSucCount;
    public int mobileReceiveCount;
    public int mobileSendFailCount;
    public int mobileSendSucCount;
    /**
     * Written as a single byte after osType, and copied and cleared like the counters.
     */
    public byte type;
    public int uid;
    public int wifiHisCount;
    public long wifiHisCost;
    public int wifiHisFailCount;
    public int wifiMissedCount;
    public int wifiReSendSucCount;
    public int wifiReceiveCount;
    public int wifiSendFailCount;
    public int wifiSendSucCount;
    public long wifiAllSucCost;
    public long mobileAllSucCost;
    /**
     * Taken from PROTO_VERSION_1 when the instance is created; no setter, copy or clear touches
     * it.
     */
    private final byte protoVersion = PROTO_VERSION_1;
    /**
     * Set from PROTO_VERSION_2, so the os byte that marshall writes is 2 unless that static was
     * changed before construction.
     */
    private final byte osType = PROTO_VERSION_2;

    /**
     * Delegates to copy instead of Object.clone, so it works without Cloneable and never actually
     * throws.
     */
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public int size() {
        // 111 is a header of three ints and three bytes (15), plus sixteen int counters (64), plus
        // four long costs (32); a field added to marshall must also be counted here.
        return 111;
    }

    /**
     * This order is the wire contract: each wifi value is directly followed by its mobile twin,
     * and the cost pairs go out as longs between the count groups.
     */
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.put(this.protoVersion);
        out.put(this.osType);
        out.put(this.type);
        out.putInt(this.appVersion);
        out.putInt(this.wifiSendSucCount);
        out.putInt(this.mobileSendSucCount);
        out.putInt(this.wifiSendFailCount);
        out.putInt(this.mobileSendFailCount);
        out.putInt(this.wifiReSendSucCount);
        out.putInt(this.mobileReSendSucCount);
        // The success costs are longs, unlike the int counts around them.
        out.putLong(this.wifiAllSucCost);
        out.putLong(this.mobileAllSucCost);
        out.putInt(this.wifiHisCount);
        out.putInt(this.mobileHisCount);
        out.putLong(this.wifiHisCost);
        out.putLong(this.mobileHisCost);
        out.putInt(this.wifiHisFailCount);
        out.putInt(this.mobileHisFailCount);
        out.putInt(this.wifiMissedCount);
        out.putInt(this.mobileMissedCount);
        out.putInt(this.wifiReceiveCount);
        out.putInt(this.mobileReceiveCount);
        out.putInt(this.allReceiveCount);
        out.putInt(this.allReadCount);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds a fresh instance field by field; protoVersion and osType come from the new instance's
     * initializers rather than from this one.
     */
    public NetQualityStat copy() {
        NetQualityStat stat = new NetQualityStat();
        stat.uid = this.uid;
        stat.appId = this.appId;
        stat.type = this.type;
        stat.appVersion = this.appVersion;
        stat.wifiSendSucCount = this.wifiSendSucCount;
        stat.mobileSendSucCount = this.mobileSendSucCount;
        stat.wifiSendFailCount = this.wifiSendFailCount;
        stat.mobileSendFailCount = this.mobileSendFailCount;
        stat.wifiReSendSucCount = this.wifiReSendSucCount;
        stat.mobileReSendSucCount = this.mobileReSendSucCount;
        stat.wifiAllSucCost = this.wifiAllSucCost;
        stat.mobileAllSucCost = this.mobileAllSucCost;
        stat.wifiHisCount = this.wifiHisCount;
        stat.mobileHisCount = this.mobileHisCount;
        stat.wifiHisCost = this.wifiHisCost;
        stat.mobileHisCost = this.mobileHisCost;
        stat.wifiHisFailCount = this.wifiHisFailCount;
        stat.mobileHisFailCount = this.mobileHisFailCount;
        stat.wifiMissedCount = this.wifiMissedCount;
        stat.mobileMissedCount = this.mobileMissedCount;
        stat.wifiReceiveCount = this.wifiReceiveCount;
        stat.mobileReceiveCount = this.mobileReceiveCount;
        stat.allReceiveCount = this.allReceiveCount;
        stat.allReadCount = this.allReadCount;
        // lastReportTime is carried over even though marshall never sends it, so a copy keeps the
        // local report time.
        stat.lastReportTime = this.lastReportTime;
        return stat;
    }

    /**
     * A null source leaves this instance unchanged.
     */
    public void copyFrom(NetQualityStat src) {
        if (src != null) {
            this.uid = src.uid;
            this.appId = src.appId;
            this.type = src.type;
            this.appVersion = src.appVersion;
            this.wifiSendSucCount = src.wifiSendSucCount;
            this.mobileSendSucCount = src.mobileSendSucCount;
            this.wifiSendFailCount = src.wifiSendFailCount;
            this.mobileSendFailCount = src.mobileSendFailCount;
            this.wifiReSendSucCount = src.wifiReSendSucCount;
            this.mobileReSendSucCount = src.mobileReSendSucCount;
            this.wifiAllSucCost = src.wifiAllSucCost;
            this.mobileAllSucCost = src.mobileAllSucCost;
            this.wifiHisCount = src.wifiHisCount;
            this.mobileHisCount = src.mobileHisCount;
            this.wifiHisCost = src.wifiHisCost;
            this.mobileHisCost = src.mobileHisCost;
            this.wifiHisFailCount = src.wifiHisFailCount;
            this.mobileHisFailCount = src.mobileHisFailCount;
            this.wifiMissedCount = src.wifiMissedCount;
            this.mobileMissedCount = src.mobileMissedCount;
            this.wifiReceiveCount = src.wifiReceiveCount;
            this.mobileReceiveCount = src.mobileReceiveCount;
            this.allReceiveCount = src.allReceiveCount;
            this.allReadCount = src.allReadCount;
            this.lastReportTime = src.lastReportTime;
        }
    }

    /**
     * Also zeroes the identity fields (uid, appId, type, appVersion) and lastReportTime, so a
     * cleared instance reports uid 0 until they are set again.
     */
    public void clear() {
        this.uid = 0;
        this.appId = 0;
        this.type = (byte) 0;
        this.appVersion = 0;
        this.wifiSendSucCount = 0;
        this.mobileSendSucCount = 0;
        this.wifiSendFailCount = 0;
        this.mobileSendFailCount = 0;
        this.wifiReSendSucCount = 0;
        this.mobileReSendSucCount = 0;
        this.wifiAllSucCost = 0;
        this.mobileAllSucCost = 0;
        this.wifiHisCount = 0;
        this.mobileHisCount = 0;
        this.wifiHisCost = 0;
        this.mobileHisCost = 0;
        this.wifiHisFailCount = 0;
        this.mobileHisFailCount = 0;
        this.wifiMissedCount = 0;
        this.mobileMissedCount = 0;
        this.wifiReceiveCount = 0;
        this.mobileReceiveCount = 0;
        this.allReceiveCount = 0;
        this.allReadCount = 0;
        this.lastReportTime = 0;
    }

    /**
     * Checks only the twenty counters and costs, ignoring uid, appId, type, appVersion and
     * lastReportTime. Because the test is <= 0, a negative value counts as empty, and a stat whose
     * only non-zero field is lastReportTime still returns true.
     */
    public boolean isZero() {
        return this.wifiSendSucCount <= 0 && this.mobileSendSucCount <= 0 && this.wifiSendFailCount <= 0 && this.mobileSendFailCount <= 0 && this.wifiReSendSucCount <= 0 && this.mobileReSendSucCount <= 0 && this.wifiAllSucCost <= 0 && this.mobileAllSucCost <= 0 && this.wifiHisCount <= 0 && this.mobileHisCount <= 0 && this.wifiHisCost <= 0 && this.mobileHisCost <= 0 && this.wifiHisFailCount <= 0 && this.mobileHisFailCount <= 0 && this.wifiMissedCount <= 0 && this.mobileMissedCount <= 0 && this.wifiReceiveCount <= 0 && this.mobileReceiveCount <= 0 && this.allReceiveCount <= 0 && this.allReadCount <= 0;
    }

    public String toString() {
        // uid prints as unsigned, so -1 appears as 4294967295.
        return "uid=" + (((long) this.uid) & 4294967295L) + ", appId=" + this.appId + ", protoVersion=" + ((int) this.protoVersion) + ", os=" + ((int) this.osType) + ", type=" + ((int) this.type) + ", appVersion=" + this.appVersion + ", wifiSendSucCount=" + this.wifiSendSucCount + ", mobileSendSucCount=" + this.mobileSendSucCount + ", wifiSendFailCount=" + this.wifiSendFailCount + ", mobileSendFailCount=" + this.mobileSendFailCount + ", wifiReSendSucCount=" + this.wifiReSendSucCount + ", mobileReSendSucCount=" + this.mobileReSendSucCount + ", wifiAllSucCost=" + this.wifiAllSucCost + ", mobileAllSucCost=" + this.mobileAllSucCost + ", wifiHisCount=" + this.wifiHisCount + ", mobileHisCount=" + this.mobileHisCount + ", wifiHisCost=" + this.wifiHisCost + ", mobileHisCost=" + this.mobileHisCost + ", wifiHisFailCount=" + this.wifiHisFailCount + ", mobileHisFailCount=" + this.mobileHisFailCount + ", wifiMissedCount=" + this.wifiMissedCount + ", mobileMissedCount=" + this.mobileMissedCount + ", wifiReceiveCount=" + this.wifiReceiveCount + ", mobileReceiveCount=" + this.mobileReceiveCount + ", allReceiveCount=" + this.allReceiveCount + ", allReadCount=" + this.allReadCount + ", lastReportTime=" + this.lastReportTime;
    }
}
