/*
 * Two ints followed by a map from strings to integers, written and read in that order. ProtoUtil
 * handles the map with String keys and Integer values. size() is 8 bytes for the ints plus the
 * map's encoded size.
 */
package sg.bigo.drarimex.sdk.protocol.codec;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class IntMapPacket implements Marshallable {
    public int first = 0;
    public int second = 0;
    public HashMap<String, Integer> entries = new HashMap();

    public IntMapPacket() {
    }

    public int size() {
        return 4 + 4 + ProtoUtil.calcMarshallSize(this.entries);
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.first);
        buffer.putInt(this.second);
        ProtoUtil.marshall(buffer, this.entries, Integer.class);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // No BufferUnderflowException is caught here. A short buffer therefore raises that
        // unchecked exception rather than InvalidProtocolData.
        this.first = buffer.getInt();
        this.second = buffer.getInt();
        ProtoUtil.unmarshall(buffer, this.entries, String.class, Integer.class);
    }
}
