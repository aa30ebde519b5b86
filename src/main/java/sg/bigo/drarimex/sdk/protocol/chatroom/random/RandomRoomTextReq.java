/*
 * Encodes a text request as two ints followed by a string in ProtoUtil's string encoding. Decoding
 * throws.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomRoomTextReq implements Marshallable {
    public int seqId;
    public int uid;
    public String text;

    public RandomRoomTextReq() {
    }

    @Override
    public int size() {
        // The 8 bytes cover seqId and uid. The rest is whatever ProtoUtil.stringSize reports for
        // text, which has to agree with what ProtoUtil.putString writes in marshall.
        return 8 + ProtoUtil.stringSize(text);
    }


    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        ProtoUtil.putString(out, text);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
