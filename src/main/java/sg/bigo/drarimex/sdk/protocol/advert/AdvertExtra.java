/*
 * Holds a sequence number, flags, a status and a string-to-string attribute map, and converts them
 * to and from a ByteBuffer in a fixed order: three 4-byte ints, then the map as encoded by
 * ProtoUtil. size() has to agree with the bytes marshall() writes, because callers use it to size
 * the buffer.
 */
package sg.bigo.drarimex.sdk.protocol.advert;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class AdvertExtra implements Marshallable {
    public int seq;
    public int flags;
    public int status;
    public HashMap<String, String> attrs = new HashMap();

    public AdvertExtra() {
    }

    public int size() {
        // The three ints take 12 bytes. The map adds whatever length ProtoUtil reports for it.
        // Change this together with marshall.
        return 4 + 4 + 4 + ProtoUtil.calcMarshallSize(this.attrs);
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.seq);
        buffer.putInt(this.flags);
        buffer.putInt(this.status);
        ProtoUtil.marshall(buffer, this.attrs, String.class);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            // Fields are read in the same order marshall writes them.
            this.seq = buffer.getInt();
            this.flags = buffer.getInt();
            this.status = buffer.getInt();
            ProtoUtil.unmarshall(buffer, this.attrs, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
