/*
 * Encodes a third-party binding request made of ints, a long, a byte array, two strings and a
 * trailing flag byte. size must count the same fields marshall writes; decoding is unsupported.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ThirdPartyBindReq implements Marshallable {

    public static int typeId = 0xbd7c8;
    /**
     * Sent as 1 unless changed before marshall.
     */
    public byte mFlag = 1;
    public int seqId;
    public int uid;
    public String thirdPartyUserId;
    public String packetId;
    public int appId;
    public byte[] channel;
    public long showPhone;

    @Override
    public int size() {
        // 4+4+4 for appId, seqId and uid, 8 for showPhone, the ProtoUtil sizes of channel,
        // thirdPartyUserId and packetId, and 1 for mFlag.
        return 4 + 4 + 4 + 8 + ProtoUtil.calcMarshallSize(channel) + ProtoUtil.calcMarshallSize(thirdPartyUserId)
                + ProtoUtil.calcMarshallSize(packetId) + 1;

    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is appId, packetId, seqId, uid, showPhone, channel, thirdPartyUserId,
        // mFlag; packetId sits right after appId, so its length shifts every later field.
        out.putInt(appId);
        ProtoUtil.marshall(out, packetId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putLong(showPhone);
        ProtoUtil.marshall(out, channel);
        ProtoUtil.marshall(out, thirdPartyUserId);
        out.put(mFlag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("seqId(" + (seqId & 0xFFFFFFFFl) + ") ");
        sb.append("packetId(" + packetId + ") ");
        sb.append("uid(" + (uid & 0xFFFFFFFFl) + ") ");
        sb.append("appId(" + (appId & 0xFFFFFFFFl) + ") ");
        // channel is decoded with the platform default charset and left out entirely when it is
        // null.
        if (channel != null) {
            sb.append("channel(" + new String(channel) + ") ");
        }
        sb.append("showPhone(" + showPhone + ") ");
        sb.append("thirdPartyUserId(" + thirdPartyUserId + ") ");
        sb.append("mFlag(" + mFlag + ") ");
        return sb.toString();
    }
}
