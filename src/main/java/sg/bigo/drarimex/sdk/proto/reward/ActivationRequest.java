/*
 * Encodes an activation request into a ByteBuffer and cannot decode one, as unmarshall throws
 * UnsupportedOperationException. size reports the byte count of the same fields marshall writes,
 * so the two must change together.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ActivationRequest implements Marshallable {
    //Uri: 0x000be0c8 - 778440
    public static int typeId = 0x000be0c8;

    public int appId;
    public int uid;
    public int seqId;
    public long showPhone;

    public String channel;
    public String activationCode;

    @Override
    public int size() {
        // Three 4-byte ints (appId, uid, seqId) plus the 8-byte showPhone, then each string's
        // marshalled size as ProtoUtil computes it.
        return 4 + 4 + 4 + 8 + ProtoUtil.calcMarshallSize(activationCode) + ProtoUtil.calcMarshallSize(channel);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is appId, uid, showPhone, seqId, activationCode, channel, so the long
        // sits between uid and seqId rather than in declaration order.
        out.putInt(appId);
        out.putInt(uid);
        out.putLong(showPhone);
        out.putInt(seqId);
        ProtoUtil.marshall(out, activationCode);
        ProtoUtil.marshall(out, channel);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // The order here is only for reading and does not follow the wire order.
        String seqIdStr = "seqId(" + (seqId & 0xFFFFFFFFl) + ") ";
        String activationCodeStr = "ActivationCode(" + activationCode + ") ";
        String uidStr = "uid(" + (uid & 0xFFFFFFFFl) + ") ";
        String appIdStr = "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        String showPhoneStr = "showPhone(" + showPhone + ") ";
        String channelStr = "channel(" + channel + ")" + " ";

        return seqIdStr + activationCodeStr + uidStr + appIdStr + showPhoneStr + channelStr;

    }
}
