/*
 * Decodes seqNo, roomId, a long timestamp, a short flags and an int extra, 22 bytes in all; only
 * decoding is supported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomMixedResp implements Marshallable {
    public int seqNo, roomId, extra;
    public long timestamp;
    public short flags;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        this.seqNo = payload.getInt();
        this.roomId = payload.getInt();
        this.timestamp = payload.getLong();
        this.flags = payload.getShort();
        this.extra = payload.getInt();
    }

}
