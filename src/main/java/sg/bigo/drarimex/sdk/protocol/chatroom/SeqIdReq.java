/*
 * Encodes a request made of a seqId alone, four bytes; it is write-only, so unmarshall always
 * throws. The reserved field is neither written nor counted by size.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class SeqIdReq implements Marshallable {

    public int seqId;
    public int reserved;

    @Override
    public int size() {
        return  4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(seqId);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer data) {
        throw new UnsupportedOperationException();
    }
}
