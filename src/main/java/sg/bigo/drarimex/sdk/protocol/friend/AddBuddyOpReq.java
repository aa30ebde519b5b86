/*
 * Fixed 13-byte buddy operation message. marshall and unmarshall use the same wire order, which
 * differs from the field order: myUid, friendUid and seqId as 4-byte ints in the buffer's byte
 * order, then the op as one byte.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

public class AddBuddyOpReq implements Marshallable {

    public int seqId;
    public int myUid;
    public int friendUid;

    public ENUM_ADD_BUDDY_OP op;

    @Override
    public int size() {
        // Three 4-byte ints plus the op byte gives 12 + 1 = 13. This must equal what marshall
        // writes.
        return 4 * 3 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {
        bin.putInt(myUid);
        bin.putInt(friendUid);
        bin.putInt(seqId);
        bin.put(op.byteValue());
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {

        try {
            myUid = bout.getInt();
            friendUid = bout.getInt();
            seqId = bout.getInt();
            // A short buffer raises BufferUnderflowException, which is rethrown as
            // InvalidProtocolData. Fields read before the failure keep their new values.
            op = ENUM_ADD_BUDDY_OP.fromByte(bout.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
