/*
 * Holds int counters and long totals, mostly in wifi and mobile pairs, and sends them as a fixed
 * 111-byte record whose layout is the order marshall writes. copy, copyFrom and reset copy or
 * clear every field except the two final header bytes. isEmpty checks only the counters and
 * totals. lastReportTime is carried by those helpers but never written to the buffer.
 */
package sg.bigo.drarimex.sdk.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshallable;

/**
 * 统计数量
 */
public class StatCounters implements ProtoMarshallable {
    // 协议版本，常量
    private final byte protoVer = protoVersion;
    // 操作系统类型，常量
    private final byte osValue = osType;
    // 网络状态
    public static byte netWifi = 0x0001;
    /**
     * protoVer and osValue copy protoVersion and osType when each object is built, so reassigning
     * those statics affects only objects created afterwards.
     */
    public static byte netMobile = 0x0002;
    // 协议版本
    public static byte protoVersion = 1;
    // 操作系统类型
    public static byte osType = 2;
    /**
     * Takes RuriPacket.uriTypeD when this class is initialized; a later change to uriTypeD does
     * not reach mtu.
     */
    public static int mtu = RuriPacket.uriTypeD;
    /** 用户id */
    public int uid;
    /** 产品id */
    public int appId;
    /** 网络状态 */
    public byte type;
    /** app version */
    public int appVersion;
    /** WIFI消息发送成功条数 */
    public int wifiSendSucCount;
    /** 3g消息发送成功条数 */
    public int mobileSendSucCount;
    /** WIFI消息发送失败条数 */
    public int wifiSendFailCount;
    /** 3g消息发送失败条数 */
    public int mobileSendFailCount;
    /** WIFI重试次数 */
    public int wifiReSendSucCount;
    /** 3g重试次数 */
    public int mobileReSendSucCount;
    /** WIFI消息发送总耗时 */
    public long wifiAllSucCost;
    /** 3g消息发送总耗时 */
    public long mobileAllSucCost;
    /** WIFI数据拉取成功的次数 */
    public int wifiHisCount;
    /** 3g数据拉取成功的次数 */
    public int mobileHisCount;
    /** WIFI数据拉取总耗时 */
    public long wifiHisCost;
    /** 3g数据拉取总耗时 */
    public long mobileHisCost;
    /** WIFI拉取数据的失败次数 */
    public int wifiHisFailCount;
    /** 3g拉取数据的失败次数 */
    public int mobileHisFailCount;
    /** WIFI消息漏消息次数 */
    public int wifiMissedCount;
    /** 3g消息漏消息次数 */
    public int mobileMissedCount;
    /** WIFI收到的消息条数 */
    public int wifiReceiveCount;
    /** 3g收到的消息条数 */
    public int mobileReceiveCount;
    /** 收到的消息总条数 */
    public int allReceiveCount;
    /** 读取的消息总条数 */
    public int allReadCount;
    /** 上次上报时间 */
    public long lastReportTime;

    /**
     * Returns copy() instead of calling super.clone, so the result is a new object filled field by
     * field, and this never throws CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public int size() {
        // 4 + 4 + 1 + 1 + 1 + 4 covers uid, appId, the three header bytes and appVersion. 16 ints
        // and 4 longs follow, so the total is 15 + 64 + 32 = 111 bytes.
        return 4 + 4 + 1 + 1 + 1 + 4 + 4 * 16 + 8 * 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        // Layout follows this order, not declaration order: the header bytes come after appId, and
        // the four long totals sit among the ints.
        buffer.putInt(uid);
        buffer.putInt(appId);
        // The version and OS bytes come from the final fields, so copyFrom and reset never change
        // what is sent here.
        buffer.put(protoVer);
        buffer.put(osValue);
        buffer.put(type);
        buffer.putInt(appVersion);
        buffer.putInt(wifiSendSucCount);
        buffer.putInt(mobileSendSucCount);
        buffer.putInt(wifiSendFailCount);
        buffer.putInt(mobileSendFailCount);
        buffer.putInt(wifiReSendSucCount);
        buffer.putInt(mobileReSendSucCount);
        buffer.putLong(wifiAllSucCost);
        buffer.putLong(mobileAllSucCost);
        buffer.putInt(wifiHisCount);
        buffer.putInt(mobileHisCount);
        buffer.putLong(wifiHisCost);
        buffer.putLong(mobileHisCost);
        buffer.putInt(wifiHisFailCount);
        buffer.putInt(mobileHisFailCount);
        buffer.putInt(wifiMissedCount);
        buffer.putInt(mobileMissedCount);
        buffer.putInt(wifiReceiveCount);
        buffer.putInt(mobileReceiveCount);
        buffer.putInt(allReceiveCount);
        buffer.putInt(allReadCount);
        
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    /**
     * 复制内容到新的对象
     */
    public StatCounters copy() {
        // The new object gets protoVer and osValue from the current statics, not from this object.
        StatCounters counts = new StatCounters();
        counts.uid = this.uid;
        counts.appId = this.appId;
        counts.type = this.type;
        counts.appVersion = this.appVersion;
        counts.wifiSendSucCount = this.wifiSendSucCount;
        counts.mobileSendSucCount = this.mobileSendSucCount;
        counts.wifiSendFailCount = this.wifiSendFailCount;
        counts.mobileSendFailCount = this.mobileSendFailCount;
        counts.wifiReSendSucCount = this.wifiReSendSucCount;
        counts.mobileReSendSucCount = this.mobileReSendSucCount;
        counts.wifiAllSucCost = this.wifiAllSucCost;
        counts.mobileAllSucCost = this.mobileAllSucCost;
        counts.wifiHisCount = this.wifiHisCount;
        counts.mobileHisCount = this.mobileHisCount;
        counts.wifiHisCost = this.wifiHisCost;
        counts.mobileHisCost = this.mobileHisCost;
        counts.wifiHisFailCount = this.wifiHisFailCount;
        counts.mobileHisFailCount = this.mobileHisFailCount;
        counts.wifiMissedCount = this.wifiMissedCount;
        counts.mobileMissedCount = this.mobileMissedCount;
        counts.wifiReceiveCount = this.wifiReceiveCount;
        counts.mobileReceiveCount = this.mobileReceiveCount;
        counts.allReceiveCount = this.allReceiveCount;
        counts.allReadCount = this.allReadCount;
        counts.lastReportTime = this.lastReportTime;
        return counts;
    }

    /**
     * 从一个对象复制统计数
     */
    public void copyFrom(StatCounters counters) {
        // A null source leaves this object unchanged.
        if (counters != null) {
            this.uid = counters.uid;
            this.appId = counters.appId;
            this.type = counters.type;
            this.appVersion = counters.appVersion;
            this.wifiSendSucCount = counters.wifiSendSucCount;
            this.mobileSendSucCount = counters.mobileSendSucCount;
            this.wifiSendFailCount = counters.wifiSendFailCount;
            this.mobileSendFailCount = counters.mobileSendFailCount;
            this.wifiReSendSucCount = counters.wifiReSendSucCount;
            this.mobileReSendSucCount = counters.mobileReSendSucCount;
            this.wifiAllSucCost = counters.wifiAllSucCost;
            this.mobileAllSucCost = counters.mobileAllSucCost;
            this.wifiHisCount = counters.wifiHisCount;
            this.mobileHisCount = counters.mobileHisCount;
            this.wifiHisCost = counters.wifiHisCost;
            this.mobileHisCost = counters.mobileHisCost;
            this.wifiHisFailCount = counters.wifiHisFailCount;
            this.mobileHisFailCount = counters.mobileHisFailCount;
            this.wifiMissedCount = counters.wifiMissedCount;
            this.mobileMissedCount = counters.mobileMissedCount;
            this.wifiReceiveCount = counters.wifiReceiveCount;
            this.mobileReceiveCount = counters.mobileReceiveCount;
            this.allReceiveCount = counters.allReceiveCount;
            this.allReadCount = counters.allReadCount;
            this.lastReportTime = counters.lastReportTime;
        }
    }

    /**
     * 重置所有成员变量的值为0
     */
    public void reset() {
        // The two final header bytes keep their values.
        uid = 0;
        appId = 0;
        type = 0;
        appVersion = 0;
        wifiSendSucCount = 0;
        mobileSendSucCount = 0;
        wifiSendFailCount = 0;
        mobileSendFailCount = 0;
        wifiReSendSucCount = 0;
        mobileReSendSucCount = 0;
        wifiAllSucCost = 0;
        mobileAllSucCost = 0;
        wifiHisCount = 0;
        mobileHisCount = 0;
        wifiHisCost = 0;
        mobileHisCost = 0;
        wifiHisFailCount = 0;
        mobileHisFailCount = 0;
        wifiMissedCount = 0;
        mobileMissedCount = 0;
        wifiReceiveCount = 0;
        mobileReceiveCount = 0;
        allReceiveCount = 0;
        allReadCount = 0;
        lastReportTime = 0;
    }

    /**
     * 检查是否所有的计数均不大于0
     */
    public boolean isEmpty() {
        // uid, appId, type, appVersion and lastReportTime are not checked, so a record with only
        // those set counts as empty. Negative values also count as empty, since each test is <= 0.
        return this.wifiSendSucCount <= 0 &&
                this.mobileSendSucCount <= 0 &&
                this.wifiSendFailCount <= 0 &&
                this.mobileSendFailCount <= 0 &&
                this.wifiReSendSucCount <= 0 &&
                this.mobileReSendSucCount <= 0 &&
                this.wifiAllSucCost <= 0 &&
                this.mobileAllSucCost <= 0 &&
                this.wifiHisCount <= 0 &&
                this.mobileHisCount <= 0 &&
                this.wifiHisCost <= 0 &&
                this.mobileHisCost <= 0 &&
                this.wifiHisFailCount <= 0 &&
                this.mobileHisFailCount <= 0 &&
                this.wifiMissedCount <= 0 &&
                this.mobileMissedCount <= 0 &&
                this.wifiReceiveCount <= 0 &&
                this.mobileReceiveCount <= 0 &&
                this.allReceiveCount <= 0 &&
                this.allReadCount <= 0;
    }

    @Override
    public String toString() {
        // uid is printed as unsigned, so -1 shows as 4294967295.
        return "uid=" + (uid & 0xffffffffL) + ", appId=" + appId
                + ", protoVersion=" + protoVer + ", os=" + osValue
                + ", type=" + type + ", appVersion=" + appVersion
                + ", wifiSendSucCount=" + wifiSendSucCount
                + ", mobileSendSucCount=" + mobileSendSucCount
                + ", wifiSendFailCount=" + wifiSendFailCount
                + ", mobileSendFailCount=" + mobileSendFailCount
                + ", wifiReSendSucCount=" + wifiReSendSucCount
                + ", mobileReSendSucCount=" + mobileReSendSucCount
                + ", wifiAllSucCost=" + wifiAllSucCost
                + ", mobileAllSucCost=" + mobileAllSucCost
                + ", wifiHisCount=" + wifiHisCount
                + ", mobileHisCount=" + mobileHisCount
                + ", wifiHisCost=" + wifiHisCost
                + ", mobileHisCost=" + mobileHisCost
                + ", wifiHisFailCount=" + wifiHisFailCount
                + ", mobileHisFailCount=" + mobileHisFailCount
                + ", wifiMissedCount=" + wifiMissedCount
                + ", mobileMissedCount=" + mobileMissedCount
                + ", wifiReceiveCount=" + wifiReceiveCount
                + ", mobileReceiveCount=" + mobileReceiveCount
                + ", allReceiveCount=" + allReceiveCount
                + ", allReadCount=" + allReadCount
                + ", lastReportTime=" + lastReportTime;
    }
}
