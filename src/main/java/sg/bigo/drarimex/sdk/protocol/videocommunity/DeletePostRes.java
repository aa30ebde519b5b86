/*
 * Decodes the reply to a post deletion: unmarshall reads uid, sequence id, post id and a one-byte
 * result code, while size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class DeletePostRes implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long postId;
    public byte resCode;

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        // Reads 4+4+8+1 = 17 bytes in fixed order; if fewer remain, BufferUnderflowException is
        // rethrown as InvalidProtocolData so callers handle one error type. Fields read before the
        // failure keep their new values.
        try {
            uid = out.getInt();
            seqId = out.getInt();
            postId = out.getLong();
            resCode = out.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
