/*
 * Decodes seqNo and roomId, followed by a collection of strings that is appended to items;
 * encoding and sizing are unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomStringListResp implements Marshallable {
    public int seqNo, roomId;
    public Vector<String> items = new Vector<String>();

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
        ProtoUtil.unmarshallCollection(payload, this.items, String.class);
    }

}
