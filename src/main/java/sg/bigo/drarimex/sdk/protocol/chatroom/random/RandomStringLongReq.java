/*
 * Encodes seqNo, roomId and a long timestamp, then text through ProtoUtil; decoding is not
 * supported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomStringLongReq implements Marshallable {
    public int seqNo, roomId;
    public String text;
    public long timestamp;

    @Override
    public int size() {
        // 4 + 4 + 8 = 16 fixed bytes plus ProtoUtil's count for text.
        return 16 + ProtoUtil.calcStringSize(this.text);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.seqNo);
        bb.putInt(this.roomId);
        bb.putLong(this.timestamp);
        ProtoUtil.marshallString(bb, this.text);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }


}
