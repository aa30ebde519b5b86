/*
 * Two ints followed by a list of longs. ProtoUtil receives Long.class as the element type. size()
 * is 8 bytes for the ints plus the list's encoded size, matching marshall's write order.
 */
package sg.bigo.drarimex.sdk.protocol.codec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class LongListPacket implements Marshallable {
    public int first;
    public int second;
    public List<Long> items = new ArrayList();

    public LongListPacket() {
    }

    public int size() {
        return 4 + 4 + ProtoUtil.calcMarshallSize(this.items);
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.first);
        buffer.putInt(this.second);
        ProtoUtil.marshall(buffer, this.items, Long.class);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        this.first = buffer.getInt();
        this.second = buffer.getInt();
        // No BufferUnderflowException is caught, so a short buffer surfaces as that unchecked
        // exception rather than InvalidProtocolData.
        ProtoUtil.unmarshall(buffer, this.items, Long.class);
    }
}
