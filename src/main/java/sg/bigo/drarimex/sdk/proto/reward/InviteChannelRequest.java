/*
 * Encodes an invite-channel request of four ints followed by the inviteBy and channel strings.
 * size sums the same fields marshall writes; decoding is unsupported.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class InviteChannelRequest implements Marshallable {
    // Uri: 0x000bc4c8 - 771272
    public static int typeId = 0x000bc4c8;

    public int appId;
    public int uid;
    public int seqId;

    public int flag;
    public String channel;
    public String inviteBy;

    @Override
    public int size() {
        // Four 4-byte ints (appId, uid, flag, seqId) plus each string's size from ProtoUtil.
        return 4 + 4 + 4 + 4 + ProtoUtil.calcMarshallSize(inviteBy) + ProtoUtil.calcMarshallSize(channel);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        // flag is written before seqId, unlike the field declarations; the wire order is appId,
        // uid, flag, seqId, inviteBy, channel.
        out.putInt(flag);
        out.putInt(seqId);
        ProtoUtil.marshall(out, inviteBy);
        ProtoUtil.marshall(out, channel);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        String str = "";
        str += "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        str += "uid(" + (uid & 0xFFFFFFFFl) + ") ";
        str += "flag(" + (flag & 0xFFFFFFFFl) + ") ";
        str += "seqId(" + (seqId & 0xFFFFFFFFl) + ") ";

        // Strings are appended as they are, so a null shows as "null".
        str += "inviteBy(" + inviteBy + ") ";
        str += "channel (" + channel + ")";
        return str;
    }
}
