/*
 * Three ints followed by a list of longs. ProtoUtil encodes the list with Long.class as the
 * element type. size() counts 12 bytes for the ints plus the list's encoded size. unmarshall reads
 * the values back in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.codec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class IntLongListPacket implements Marshallable {
    public int first = 0;
    public int second = 0;
    public int third = 0;
    public List<Long> items = new ArrayList();

    public IntLongListPacket() {
    }

    public int size() {
        return 4 + 4 + 4 + ProtoUtil.calcMarshallSize(this.items);
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.first);
        buffer.putInt(this.second);
        buffer.putInt(this.third);
        ProtoUtil.marshall(buffer, this.items, Long.class);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.first = buffer.getInt();
            this.second = buffer.getInt();
            this.third = buffer.getInt();
            ProtoUtil.unmarshall(buffer, this.items, Long.class);
        } catch (BufferUnderflowException e) {
            // The underflow is printed and not rethrown. The caller sees a normal return, with
            // whatever fields were read before the buffer ran out.
            e.printStackTrace();
        }

    }
}
