/*
 * Decode-only reply to a feedback post carrying seqId and a response code; size and marshall
 * throw.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class PostFeedBackRes implements Marshallable {
    public int seqId;
    public int responseCode;//error code

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // With no catch here, a buffer under 8 bytes throws BufferUnderflowException rather than
        // InvalidProtocolData.
        seqId = in.getInt();
        responseCode = in.getInt();
    }

    @Override
    public String toString() {
        return "PCS_PostFeedBackRes responseCode=" + responseCode;
    }
}
