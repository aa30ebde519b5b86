/*
 * Holds per-call timing and identity data for one IP call and serializes it two ways. Callers fill
 * the public fields directly, call size() to learn how many bytes to allocate, then marshall the
 * fields into a ByteBuffer in a fixed binary order; decoding from a ByteBuffer is not supported.
 * writeToParcel and readFromParcel carry the same fields through an Android Parcel, and CREATOR
 * with the Parcel constructor rebuild an instance by replaying readFromParcel, so those two
 * methods must keep an identical field order.
 */
package sg.bigo.sdk.call.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class IPCallDotStat implements Parcelable, Serializable, Marshallable {

    public static final int URI = 968;
    public static final byte PROTOCOL_VERSION = 1;

    /**
     * Bits of callFlag: bit 0 separates caller from callee, bit 1 reject from accept, bit 2
     * IP-to-IP from IP-to-PSTN. Each value constant is either 0 or its mask, so test with
     * (callFlag & MASK) == VALUE. Example: a callee that accepted a PSTN call has callFlag 1 | 2 |
     * 4 = 7, and (7 & FLAG_ACCEPT_REJECT_MASK) equals FLAG_ACCEPT.
     */
    public static final byte FLAG_CALLEER_CALLEE_MASK = 1;
    public static final byte FLAG_CALLER = 0;
    public static final byte FLAG_CALLEE = 1;

    public static final byte FLAG_ACCEPT_REJECT_MASK = (1 << 1);
    public static final byte FLAG_REJECT = 0;
    public static final byte FLAG_ACCEPT = (1 << 1);

    public static final byte FLAG_IP2PSTN_MASK = (1 << 2); //能拨打电话时该位置1
    public static final byte FLAG_IP2IP = 0;
    public static final byte FLAG_IP2PSTN = (1 << 2);

    public int appId;
    public int uid;
    public byte protocolVersion;        //版本号

    public int seq;
    public String sessionId;
    public long myPhone;     // raw phone
    public long peerPhone;   // raw phone
    public int peerUid;

    /**
     * Combination of the FLAG_* bits above, written as a single byte both by marshall and to the
     * Parcel.
     */
    public byte callFlag;        /* URI扩展标志位 */

    public long pStartCallTime;                //接收到PStartCall时的时间戳    L_0
    public long pAlertingTime;                 //发送PAlerting包的时间戳       L_1
    public long pStartCallConfirmTime;         //发送PStartCallConfirm包的时间戳   L_2, caller only
    public long pStartCallConfirmAckTime;      //接收到PStartCallConfirmAck时的时间戳, caller only    L_3
    public long pStartCallResTime;             //被叫方用户拨打电话的时候发送PStartCallRes消息的时间   L_4, caller only
    public long pContractAckTime;              //被收到PContractAck包的时间戳       L_5
    public long pStopCallSendTime;           //发送PStopCall包的时间戳            主动发送包  L_6
    public long pStopCallReceiveTime;        //接收到PStopCall包的时间戳           对方发送包 L_x
    public long pStopCallAckSendTime;        //发送检测到PSTNCallFinish时发送PStopCallAck包的时间戳 被拒绝/通话建立了 对方发送包
    public long pStopCallAckReceiveTime;     //接收到PStopCallAck包的时候的时间戳  主动发送包  L_7
    public long firstVoiceTime;               //第一次收到语音数据包时间戳         L_8
    public long mediaSdkStartTime;           //记录开启底层语音通道的时间       L_9 (L_8 - mediaActorStartMs)
    public long mediaSdkStartCompleteTime;   //记录底层语音通道完全开启的时间戳  L_10 (L_8 - mediaSdkStartCompleteTime)

    @Override
    public int size() {
        // Must equal the bytes marshall writes: 4 ints (16) + 2 bytes (2) + 15 longs (120) give
        // 138 fixed bytes, plus whatever ProtoMarshaller.calcMarshallSize reports for sessionId. A
        // field added to marshall needs its width added here, or a buffer sized from this value
        // will be too short.
        return 4 + //appId
                4 + //uid
                1 + //protocolVersion
                4 + //seq
                ProtoMarshaller.calcMarshallSize(sessionId) + //sessionId
                8 + //myPhone
                8 + //peerPhone
                4 + //peerUid
                1 + //callFlag
                8 + //pStartCallTime
                8 + //pAlertingTime
                8 + //pStartCallConfirmTime
                8 + //pStartCallConfirmAckTime
                8 + //pStartCallResTime
                8 + //pContractAckTime
                8 + //pStopCallSendTime
                8 + //pStopCallReceiveTime
                8 + //pStopCallAckSendTime
                8 + //pStopCallAckReceiveTime
                8 + //firstVoiceTime
                8 + //mediaSdkStartTime
                8;  //mediaSdkStartCompleteTime
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {

        // The wire order starts with uid and then appId, although size() lists appId first; both
        // are 4 bytes, so the total is unaffected, but anything reading the record has to follow
        // this order.
        out.putInt(uid);
        out.putInt(appId);
        out.put(protocolVersion);
        out.putInt(seq);
        // sessionId goes out in ProtoMarshaller's string form, so the offset of every later field
        // depends on its length.
        ProtoMarshaller.marshall(out, sessionId);

        out.putLong(myPhone);
        out.putLong(peerPhone);
        out.putInt(peerUid);
        out.put(callFlag);

        out.putLong(pStartCallTime);
        out.putLong(pAlertingTime);
        out.putLong(pStartCallConfirmTime);
        out.putLong(pStartCallConfirmAckTime);

        out.putLong(pStartCallResTime);
        out.putLong(pContractAckTime);

        out.putLong(pStopCallSendTime);
        out.putLong(pStopCallReceiveTime);
        out.putLong(pStopCallAckSendTime);
        out.putLong(pStopCallAckReceiveTime);

        out.putLong(firstVoiceTime);
        out.putLong(mediaSdkStartTime);
        out.putLong(mediaSdkStartCompleteTime);

        // Returns the same buffer with its position advanced past the record, so calls can be
        // chained.
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // Decoding from a ByteBuffer is not supported; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout follows marshall's field order, starting with uid. readFromParcel
        // reads the same sequence, so a write reordered or inserted here without the matching read
        // shifts every later field.
        dest.writeInt(uid);
        dest.writeInt(appId);
        dest.writeByte(protocolVersion);
        dest.writeInt(seq);
        // A null sessionId survives the round trip, because Parcel.writeString and readString both
        // handle null.
        dest.writeString(sessionId);

        dest.writeLong(myPhone);
        dest.writeLong(peerPhone);
        dest.writeInt(peerUid);
        dest.writeByte(callFlag);

        dest.writeLong(pStartCallTime);
        dest.writeLong(pAlertingTime);
        dest.writeLong(pStartCallConfirmTime);
        dest.writeLong(pStartCallConfirmAckTime);

        dest.writeLong(pStartCallResTime);
        dest.writeLong(pContractAckTime);

        dest.writeLong(pStopCallSendTime);
        dest.writeLong(pStopCallReceiveTime);
        dest.writeLong(pStopCallAckSendTime);
        dest.writeLong(pStopCallAckReceiveTime);

        dest.writeLong(firstVoiceTime);
        dest.writeLong(mediaSdkStartTime);
        dest.writeLong(mediaSdkStartCompleteTime);
    }

    /**
     * Overwrites every field from the Parcel, in the order writeToParcel wrote them. It is public,
     * so an existing instance can be refilled as well as built by the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        this.uid = in.readInt();
        this.appId = in.readInt();
        this.protocolVersion = in.readByte();
        this.seq = in.readInt();
        this.sessionId = in.readString();

        this.myPhone = in.readLong();
        this.peerPhone = in.readLong();
        this.peerUid = in.readInt();
        this.callFlag = in.readByte();

        this.pStartCallTime = in.readLong();
        this.pAlertingTime = in.readLong();
        this.pStartCallConfirmTime = in.readLong();
        this.pStartCallConfirmAckTime = in.readLong();

        this.pStartCallResTime = in.readLong();
        this.pContractAckTime = in.readLong();

        this.pStopCallSendTime = in.readLong();
        this.pStopCallReceiveTime = in.readLong();
        this.pStopCallAckSendTime = in.readLong();
        this.pStopCallAckReceiveTime = in.readLong();

        this.firstVoiceTime = in.readLong();
        this.mediaSdkStartTime = in.readLong();
        this.mediaSdkStartCompleteTime = in.readLong();
    }

    /**
     * Android needs this static CREATOR field to unparcel the type.
     */
    public static final Parcelable.Creator<IPCallDotStat> CREATOR = new IPCallDotStatCreator();

    public IPCallDotStat() {
    }

    /**
     * Package-private, so the creator in the same package can build an instance straight from a
     * Parcel.
     */
    IPCallDotStat(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String toString() {
        // The log text covers the identifiers, the flag and all thirteen timestamps; myPhone and
        // peerPhone are left out.
        final StringBuilder buf = new StringBuilder();

        buf.append("IPCallDotStat ");
        buf.append("appId").append('=').append(appId);
        buf.append(", uid").append('=').append(uid);
        buf.append(", seq").append('=').append(seq);
        buf.append(", protocol").append('=').append(protocolVersion);

        buf.append(", sessionId").append('=').append(sessionId);
        buf.append(", peerUid").append('=').append(peerUid);
        buf.append(", flag").append('=').append(callFlag);

        buf.append(", pStartCallTime").append('=').append(pStartCallTime);
        buf.append(", pAlertingTime").append('=').append(pAlertingTime);
        buf.append(", pStartCallConfirmTime").append('=').append(pStartCallConfirmTime);
        buf.append(", pStartCallConfirmAckTime").append('=').append(pStartCallConfirmAckTime);

        buf.append(", pStartCallResTime").append('=').append(pStartCallResTime);
        buf.append(", pContractAckTime").append('=').append(pContractAckTime);
        buf.append(", pStopCallSendTime").append('=').append(pStopCallSendTime);
        buf.append(", pStopCallReceiveTime").append('=').append(pStopCallReceiveTime);

        buf.append(", pStopCallAckSendTime").append('=').append(pStopCallAckSendTime);
        buf.append(", pStopCallAckReceiveTime").append('=').append(pStopCallAckReceiveTime);

        buf.append(", firstVoiceTime").append('=').append(firstVoiceTime);
        buf.append(", mediaSdkStartTime").append('=').append(mediaSdkStartTime);
        buf.append(", mediaSdkStartCompleteTime").append('=').append(mediaSdkStartCompleteTime);

        return buf.toString();
    }
}
