package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

/**
 * Asks for the video labels (uri 837149): uid, then seqId.
 */
public class GetLabelReq implements ProtocolMessage {
    public int uid;
    public int seqId;

    public GetLabelReq() {
    }

    /**
     * Two ints, which must match the two puts in marshall.
     */
    public int size() {
        return 8;
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.uid);
        buffer.putInt(this.seqId);
        return buffer;
    }

    /**
     * This message is only encoded. Decoding it always throws UnsupportedOperationException, which
     * unmarshall's throws clause does not declare.
     */
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
