/*
 * Decodes a room crown-value notification: an 8-byte room id, then uid and crownValue ints, 16
 * bytes in that order.
 */
package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomCrownValueNotify implements Marshallable {
    public long roomId;
    public int uid;
    public int crownValue;

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // roomId is read first as a long, so the two ints start at byte offset 8. A shorter
            // buffer becomes InvalidProtocolData.
            roomId = in.getLong();
            uid = in.getInt();
            crownValue = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RoomCrownValueNotification{" +
                "room_id=" + roomId +
                ", uid=" + uid +
                ", crown_value=" + crownValue +
                '}';
    }
}
