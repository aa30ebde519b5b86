/*
 * Decode-only packet: a header, an int code, length-prefixed bytes, then an optional trailing int.
 * size and marshall always throw UnsupportedOperationException.
 */
package sg.bigo.svcapi.proto.packet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class ExtraDataPacket implements Marshallable {

    public PacketHeader header;
    public int code;
    public byte[] data;
    public int trailer;

    public ExtraDataPacket() {

    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * A short buffer anywhere in the read surfaces as InvalidProtocolData, not as
     * BufferUnderflowException.
     */
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            header = new PacketHeader();
            header.unmarshall(in);
            code = in.getInt();

            int size = in.getInt();
            // The length is checked before the array is allocated, so a bad value cannot force a
            // large or negative allocation.
            if ((size < 0) || (size > in.remaining())) {
                throw new InvalidProtocolData("size < 0) || (size > in.remaining()");
            }

            if (size > 0) {
                data = new byte[size];
                in.get(data);
            } else {
                data = null;
            }

            // the trailing int is optional
            if (in.remaining() >= 4) {
                // When fewer than four bytes remain, trailer is not assigned; on a new instance it
                // stays 0.
                trailer = in.getInt();
            }

        } catch (BufferUnderflowException exc) {
            throw new InvalidProtocolData(exc);
        }
    }

}
