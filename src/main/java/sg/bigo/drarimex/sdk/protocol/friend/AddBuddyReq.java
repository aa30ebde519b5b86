/*
 * Encodes a client add-buddy request: four ints, the op as one byte, a flags byte, then the
 * message string through ProtoUtil. Decoding is not supported and throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

public class AddBuddyReq implements Marshallable {

    public int myUid;
    public int appId;
    public int seqId;
    public int buddyUid;
    public ENUM_ADD_BUDDY_OP op;
    public byte flags;
    public String message;
    /** 1 for a reply message, 0 for accept or deny; kept by the sender only, not sent. */
    public int replyOrAddFriend = 0;

    @Override
    public int size() {
        // 18 is four 4-byte ints plus the op byte and the flags byte. replyOrAddFriend is not
        // counted because marshall never writes it.
        return 18 + ProtoUtil.sizeOf(message);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(buddyUid);
        // op must be non-null here, because byteValue supplies the single byte written for it.
        out.put(op.byteValue());
        out.put(flags);
        ProtoUtil.marshallString(out, message);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
