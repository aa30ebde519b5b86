/*
 * Carries four ints as a fixed 16-byte record, written and read in declaration order from uid to
 * extraA.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class BuddyFourIntInfo implements Marshallable {

    public int uid;
    public int appId;
    public int seqId;
    public int extraA;

    @Override
    public int size() {
        // Four 4-byte ints, so the size is 16 whatever the field values are.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(extraA);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            extraA = in.getInt();
        } catch (BufferUnderflowException e) {
            // With fewer than 16 bytes left, the ints read so far stay assigned and the underflow
            // becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
