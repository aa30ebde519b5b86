/*
 * Frames an opaque byte payload behind a ControlFlags header: header, int status, int length, then
 * the bytes. Decoding builds a fresh header itself, but size and marshall need header set
 * beforehand.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class BytesPayload implements Marshallable {
    public ControlFlags header;
    public int status;
    public byte[] payload;

    @Override
    public int size() {
        // The 8 covers status and the length int; a 4-byte payload gives 8 + 4 + 20 = 32.
        return 8 + (payload != null ? payload.length : 0) + header.size();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ByteBuffer buffer = header.marshall(out);
        buffer.putInt(status);
        if (payload != null) {
            buffer.putInt(payload.length);
            buffer.put(payload);
        } else {
            buffer.putInt(0);
        }
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            header = new ControlFlags();
            header.unmarshall(in);
            status = in.getInt();
            int len = in.getInt();
            // Rejects a negative length, or one larger than the bytes left, before any array is
            // allocated.
            if (len < 0 || len > in.remaining())
                throw new InvalidProtocolData(1);
            if (len > 0) {
                payload = new byte[len];
                in.get(payload);
            } else {
                // A zero length decodes to null, so an empty array sent out comes back as null.
                payload = null;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
