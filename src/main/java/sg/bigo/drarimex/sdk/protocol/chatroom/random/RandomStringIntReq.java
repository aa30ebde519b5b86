/*
 * Encodes three ints followed by a string written through ProtoUtil; the request is send-only.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomStringIntReq implements Marshallable {
    public int seqNo, roomId, count;
    public String text;

    @Override
    public int size() {
        // 12 bytes for seqNo, roomId and count, plus ProtoUtil's count for text, which must agree
        // with marshallString for size to match what marshall writes.
        return 12 + ProtoUtil.calcStringSize(this.text);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.seqNo);
        bb.putInt(this.roomId);
        bb.putInt(this.count);
        // The string comes last, after the 12 fixed bytes.
        ProtoUtil.marshallString(bb, this.text);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
