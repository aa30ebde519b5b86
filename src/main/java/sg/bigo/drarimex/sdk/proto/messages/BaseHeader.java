/*
 * Encodes and decodes a fixed 8-byte header of uid then seqId, in the byte order the buffer is set
 * to; ExtendedHeader reuses it for its leading part.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class BaseHeader implements Marshallable {
    public int uid;
    public int seqId;

    @Override
    public int size() {
        return 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer surfaces as InvalidProtocolData rather than BufferUnderflowException, so
        // callers handle one checked error.
        try {
            uid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }

    }
}
