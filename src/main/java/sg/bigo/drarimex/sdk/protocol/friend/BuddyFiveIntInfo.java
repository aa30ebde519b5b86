/*
 * Carries five ints as a fixed 20-byte record, written and read in declaration order from uid to
 * extraB.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class BuddyFiveIntInfo implements Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public int extraA;
    public int extraB;

    @Override
    public int size() {
        // Five 4-byte ints give 20, and there is no variable-length part.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(extraA);
        out.putInt(extraB);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            extraA = in.getInt();
            extraB = in.getInt();
        } catch (BufferUnderflowException e) {
            // A buffer shorter than 20 bytes ends here as InvalidProtocolData. Fields read before
            // the underflow keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
