/*
 * Three ints and one string, encoded in field order. size() is 12 bytes plus whatever ProtoUtil
 * reports for the string.
 */
package sg.bigo.drarimex.sdk.protocol.codec;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class IntStringPacket implements Marshallable {
    /**
     * The value is static and mutable and shared by all instances. marshall never writes it, so it
     * is not part of the encoded bytes.
     */
    public static int protoId = 539421;
    public int first = 0;
    public int second = 0;
    public int third = 0;
    public String text;

    public IntStringPacket() {
    }

    public int size() {
        return 4 + 4 + 4 + ProtoUtil.calcMarshallSize(this.text);
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.first);
        buffer.putInt(this.second);
        buffer.putInt(this.third);
        ProtoUtil.marshall(buffer, this.text);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        this.first = buffer.getInt();
        this.second = buffer.getInt();
        this.third = buffer.getInt();
        // A buffer too short for the ints or the string raises BufferUnderflowException unchecked,
        // since nothing here catches it.
        this.text = ProtoUtil.unmarshallString(buffer);
    }
}
