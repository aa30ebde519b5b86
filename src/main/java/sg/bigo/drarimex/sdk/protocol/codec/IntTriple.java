/*
 * Three ints written and read as consecutive 4-byte values in the buffer's byte order, so size()
 * is a constant 12 bytes. unmarshall needs at least 12 bytes remaining, otherwise
 * BufferUnderflowException escapes it.
 */
package sg.bigo.drarimex.sdk.protocol.codec;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class IntTriple implements Marshallable {
    public int first;
    public int second;
    public int third;

    public IntTriple() {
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
