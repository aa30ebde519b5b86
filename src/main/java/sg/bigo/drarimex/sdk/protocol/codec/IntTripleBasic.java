/*
 * Three ints encoded back to back as 4-byte values, 12 bytes in all. They are read back in the
 * same order. With fewer than 12 bytes remaining, unmarshall raises BufferUnderflowException
 * instead of InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.codec;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class IntTripleBasic implements Marshallable {
    public int first = 0;
    public int second = 0;
    public int third = 0;

    public IntTripleBasic() {
    }

    public int size() {
        return 4 + 4 + 4;
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.first);
        buffer.putInt(this.second);
        buffer.putInt(this.third);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        this.first = buffer.getInt();
        this.second = buffer.getInt();
        this.third = buffer.getInt();
    }
}
