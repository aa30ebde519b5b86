/*
 * Decodes a call-connect reply. Four fixed integers and a media server list are mandatory,
 * followed by a chain of optional fields, each read only if enough bytes remain. A shorter reply
 * therefore leaves later fields at their defaults (zero, null or an empty list) instead of
 * failing. Encoding is not supported; only unmarshall and toString do work.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallConnectResponse implements sg.bigo.svcapi.proto.Marshallable {
    public int reqId, srcId, sid;
    public int sidTimestamp;
    /**
     * Initialised non-null so unmarshall can fill it directly; toString still tolerates null.
     */
    public List<PYYMediaServerInfo> msInfos = new ArrayList<PYYMediaServerInfo>();
    public short resCode;
    public String phone;
    /**
     * Pre-built so attachInfo.unmarshall can decode into it in place when trailing bytes are
     * present.
     */
    public CallRttResponse attachInfo = new CallRttResponse();
    public ArrayList<String> meetLinePhones = new ArrayList<String>();
    public String blockMsg;
    public byte waitSec;
    public int partnerDialBackIsp;
    public int vipAllocateRes;
    public short calleeOnlineState;
    public int calleeUVersion;

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        // Ids are printed unsigned: an srcId of -2 appears as 4294967294.
        builder.append("mReqId:" + (reqId & 0xffffffffL));
        builder.append(" mSrcId:" + (srcId & 0xffffffffL));
        builder.append(" mSid:" + (sid & 0xffffffffL));
        builder.append(" mSidTimestamp:" + sidTimestamp);
        builder.append(" resCode:" + resCode);
        builder.append(" attach info:" + attachInfo);
        builder.append(" mMsInfos.len:" + (msInfos == null ? 0 : msInfos.size()));
        builder.append(" \n");
        if (msInfos != null) {
            for (int i = 0; i < msInfos.size(); ++i) {
                builder.append("i:" + i + "\n");
                builder.append(msInfos.get(i).toString());
                builder.append(" \n");
            }
        }

        builder.append(" mYYmeetLinePhones.len:" + (meetLinePhones == null ? 0 : meetLinePhones.size()));
        builder.append(" \n");
        if (meetLinePhones != null) {
            for (int i = 0; i < meetLinePhones.size(); ++i) {
                builder.append("i:" + i + "\n");
                builder.append(meetLinePhones.get(i));
                builder.append(" \n");
            }
        }

        builder.append(" mBlockMsg:" + blockMsg + " \n");
        builder.append(" mWaitSec:" + waitSec + " \n");

        builder.append(" mPartnerDialBackCallIsp:" + partnerDialBackIsp + " \n");
        // Printed as hex, so a value of 255 shows as 0xff.
        builder.append(" mVipAllocateRes:0x" + Integer.toHexString(vipAllocateRes) + " \n");
        builder.append(" mCalleeOnlineSt:" + calleeOnlineState + ", mCalleeUVersion:" + (calleeUVersion&0xffffffffL) + " \n");

        return builder.toString();
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            srcId = in.getInt();
            sid = in.getInt();
            sidTimestamp = in.getInt();

            // The media server list is mandatory; an underflow while reading it is rethrown as
            // InvalidProtocolData like the fixed header.
            ProtoMarshaller.unmarshall(in, msInfos, PYYMediaServerInfo.class);

            // the remaining fields are optional, read only when present
            if (in.remaining() >= 2)
                resCode = in.getShort();
            // Each guard is checked on its own. With exactly 1 byte left, phone is skipped, but
            // the next guard (more than 0 bytes) still hands that byte to attachInfo.
            if (in.remaining() >= 2) {
                phone = ProtoMarshaller.unmarshallString(in);
            }
            // A present but truncated attachInfo throws, and the underflow is caught below; fields
            // already read stay set on this object.
            if (in.remaining() > 0)
                attachInfo.unmarshall(in);

            if (in.remaining() > 0) {
                ProtoMarshaller.unmarshall(in, meetLinePhones, String.class);
            }

            if (in.remaining() > 0) {
                blockMsg = ProtoMarshaller.unmarshallString(in);
            }
            if (in.remaining() > 0) {
                // waitSec is a signed byte, so a wire value of 0xFF becomes -1.
                waitSec = in.get();
            }

            // With 3 bytes left, partnerDialBackIsp and vipAllocateRes are skipped,
            // calleeOnlineState takes 2 of them, and calleeUVersion stays 0.
            if (in.remaining() >= 4) {
                partnerDialBackIsp = in.getInt();
            }
            if (in.remaining() >= 4) {
                vipAllocateRes = in.getInt();
            }
            if (in.remaining() >= 2) {
                calleeOnlineState = in.getShort();
            }
            if (in.remaining() >= 4) {
                calleeUVersion = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
