/*
 * Encodes a call record for sending: fixed ids and flags, a list of endpoint infos, two phone byte
 * arrays, a bill id, timing fields and a nested caller info block. It is send-only, so unmarshall
 * throws. size mirrors marshall field for field, so any field added to one must be added to the
 * other.
 */
package sg.bigo.sdk.call.proto;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallRecordPacket implements sg.bigo.svcapi.proto.Marshallable {
    public int reqId;
    public int srcId;
    public short flag;
    public int appId;
    public String billId;
    // record interval time
    public int intervalTime;
    /**
     * Initialised non-null because size and marshall pass it straight to ProtoMarshaller.
     */
    public Vector<ServerEndpointInfo> uinfos = new Vector<>();
    public int mediaFlag;
    public byte[] calleePhone;
    public byte[] callerPhone;
    public int calleeUid;
    /**
     * Must stay non-null: size, marshall and toString all call it without a check.
     */
    public CallClientInfo callerStatInfo = new CallClientInfo();

    @Override
    public String toString() {
        int ssize = uinfos == null ? 0 : uinfos.size();
        String ret = String.format("[%s][mReqId:%d, mSrcId:%d, mFlag:%d, mAppId:%d, mUinfos.len:%d]\n"
                , CallRecordPacket.class.getSimpleName()
                , reqId, srcId, flag, appId
                , ssize);
        if (ssize > 0) {
            for (ServerEndpointInfo sinfo : uinfos) {
                ret += sinfo.toString() + "\n";
            }
        }
        // new String(byte[]) decodes with the platform default charset.
        ret += "calleePhone" + (calleePhone == null ? "" : new String(calleePhone));
        ret += " callerPhone" + (callerPhone == null ? "" : new String(callerPhone));
        ret += " mBillId=" + billId;
        ret += " mIntervalTime=" + intervalTime;
        ret += " calleeUid=" + (calleeUid&0xffffffffL);
        ret += " callerStatInfo=" + (callerStatInfo.toString());
        return ret;
    }

    @Override
    public int size() {
        int size = 4 + 4 + 2;
        // Terms follow marshall's order: uinfos, mediaFlag, appId, both phones, billId,
        // intervalTime, then calleeUid.
        size += (ProtoMarshaller.calcMarshallSize(this.uinfos) + 4 + 4
                + ProtoMarshaller.calcMarshallSize(calleePhone)
                + ProtoMarshaller.calcMarshallSize(callerPhone)
                + ProtoMarshaller.calcMarshallSize(billId)
                + 4 + 4);//callee uid
        size += callerStatInfo.size();
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.reqId);
        out.putInt(this.srcId);
        out.putShort(this.flag);
        // appId is written after mediaFlag, not in declaration order.
        out = ProtoMarshaller.marshall(out, this.uinfos, ServerEndpointInfo.class);
        out.putInt(this.mediaFlag);
        out.putInt(this.appId);
        ProtoMarshaller.marshall(out, this.calleePhone);
        ProtoMarshaller.marshall(out, this.callerPhone);
        ProtoMarshaller.marshall(out, this.billId);
        out.putInt(this.intervalTime);
        out.putInt(this.calleeUid);
        // callerStatInfo is written last, so its variable length does not shift any other field.
        out = this.callerStatInfo.marshall(out);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
