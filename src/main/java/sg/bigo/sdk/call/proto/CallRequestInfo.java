/*
 * Builds the outgoing call request. marshall writes caller and callee identities, configuration
 * ints, a device string, a timestamp and two short-keyed maps of extra values. size predicts the
 * exact byte count so a buffer can be allocated first. It is send-only, since unmarshall throws
 * UnsupportedOperationException. toString renders the ids as unsigned numbers and lists map
 * entries for logging.
 */
package sg.bigo.sdk.call.proto;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallRequestInfo implements Marshallable {

    public static int uri = 1024285;
    // size of the fixed-length fields
    private static int baseSize = 43;

    public int seqId;

    // ----- caller info -----
    public int callerUid;
    public byte[] callerPhone;

    // ----- callee info -----
    public int calleeUid;
    public byte[] calleePhone;

    // ----- config info -----
    public int appId;
    public short showPhone;
    public int spType;
    public byte isFromVc;
    public int surplus;
    public int allocateRes;

    public int sessionType;
    public int sdkVersion;
    public String deviceInfo;

    public int callTimestamp;

    /**
     * Both maps are created in the constructor, so a new instance starts with empty maps rather
     * than null. This lets size, marshall and toString use them directly.
     */
    public HashMap<Short, Integer> extraIntInfo;
    public HashMap<Short, String> extraStringInfo;

    public CallRequestInfo() {
        extraIntInfo = new HashMap<Short, Integer>();
        extraStringInfo = new HashMap<Short, String>();
    }

    @Override
    public int size() {

        // baseSize of 43 is ten ints (40) plus the showPhone short (2) plus the isFromVc byte (1).
        // Every fixed-width field written in marshall must be counted there.
        return baseSize
            + ProtoMarshaller.calcMarshallSize(callerPhone)
            + ProtoMarshaller.calcMarshallSize(calleePhone)
            + ProtoMarshaller.calcMarshallSize(deviceInfo)
            + ProtoMarshaller.calcMarshallSize(extraIntInfo)
            + ProtoMarshaller.calcMarshallSize(extraStringInfo)
            ;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order here is the wire layout: the phones follow their uids, and the two maps
        // come last. Reordering any write would shift every later field on the wire.
        out.putInt(seqId);
        out.putInt(callerUid);
        ProtoMarshaller.marshall(out, callerPhone);
        out.putInt(calleeUid);
        ProtoMarshaller.marshall(out, calleePhone);
        out.putInt(appId);
        out.putShort(showPhone);
        out.putInt(spType);
        out.put(isFromVc);
        out.putInt(surplus);
        out.putInt(allocateRes);
        out.putInt(sessionType);
        out.putInt(sdkVersion);
        ProtoMarshaller.marshall(out, deviceInfo);
        out.putInt(callTimestamp);
        // The value class is passed alongside each map: Integer for extraIntInfo, String for
        // extraStringInfo.
        ProtoMarshaller.marshall(out, extraIntInfo, Integer.class);
        ProtoMarshaller.marshall(out, extraStringInfo, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("seqId(" + (seqId & 0xFFFFFFFFL) + ") ");
        sb.append("callerUid(" + (callerUid & 0xFFFFFFFFL) + ") ");
        sb.append("callerPhone(" + new String(callerPhone) + ") ");
        sb.append("calleeUid(" + (calleeUid & 0xFFFFFFFFL) + ") ");
        sb.append("calleePhone(" + new String(calleePhone) + ") ");
        sb.append("appId(" + (appId & 0xFFFFFFFFL) + ") ");
        sb.append("showPhone(" + showPhone + ") spType(" + spType + ") ");
        sb.append("is_from_vc(" + isFromVc + ") surplus(" + surplus + ") allocateRes(" + (allocateRes & 0xFFFFFFFFL) + ")");
        // Map sections are added only when the map is non-empty. HashMap iteration order is
        // unspecified, so entries may print in any order.
        if (extraIntInfo.size() > 0) {
            sb.append("\n================= extraIntInfo =================\n");
            for (Short key : extraIntInfo.keySet()) {
                sb.append("key(" + key + ") value(" + String.valueOf(extraIntInfo.get(key)) + ")");
            }
            sb.append("\n================= extraIntInfo =================\n");
        }

        if(extraStringInfo.size() > 0) {
            sb.append("\n================= extraStringInfo =================\n");
            for (Short key : extraStringInfo.keySet()) {
                sb.append("key(" + key + ") value(" + String.valueOf(extraStringInfo.get(key)) + ")");
            }
            sb.append("\n================= extraStringInfo =================\n");
        }
        return sb.toString();
    }
}
