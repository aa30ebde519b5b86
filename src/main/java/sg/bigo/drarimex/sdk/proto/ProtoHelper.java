package sg.bigo.drarimex.sdk.proto;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Frames a message as a packet: a 10-byte little-endian header (total length, uri, result code)
 * followed by the message body, and reads that header back.
 */
public class ProtoHelper {

    /** Bytes of the header: length (4), uri (4), result code (2). */
    public static final int HEADER_SIZE = 10;

    /** Result code a client writes in the header of every packet it sends. */
    public static final short RES_SUCCESS = 200;

    /**
     * Returns a flipped, little-endian heap buffer holding the header and the marshalled message,
     * so that array() is the whole packet.
     */
    public static ByteBuffer toByteBuffer(int uri, Marshallable proto) {
        int bodySize = proto == null ? 0 : proto.size();
        ByteBuffer bb = ByteBuffer.allocate(HEADER_SIZE + bodySize);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(HEADER_SIZE + bodySize);
        bb.putInt(uri);
        bb.putShort(RES_SUCCESS);
        if (proto != null) {
            proto.marshall(bb);
        }
        bb.flip();
        return bb;
    }

    /**
     * Moves past the header at the buffer's position and returns the header's result code, so
     * the buffer then stands at the start of the body.
     */
    public static short skipHeader(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.getInt();
        bb.getInt();
        return bb.getShort();
    }

    /** The uri of a packet that starts at index 0, read without moving the position. */
    public static int peekUri(ByteBuffer bb) {
        return bb.order(ByteOrder.LITTLE_ENDIAN).getInt(4);
    }

    /** The total length of a packet that starts at index 0, read without moving the position. */
    public static int peekLength(ByteBuffer bb) {
        return bb.order(ByteOrder.LITTLE_ENDIAN).getInt(0);
    }
}
