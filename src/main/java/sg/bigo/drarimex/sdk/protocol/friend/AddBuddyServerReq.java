/*
 * Encodes and decodes a server-side add-buddy message laid out as four ints, two strings through
 * ProtoUtil, then one op byte. marshall and unmarshall walk the fields in the same order, so a
 * round trip restores every field.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

public class AddBuddyServerReq implements Marshallable {

    public int myUid;
    public int appId;
    public int seqId;
    public int fourth;
    public String first;
    public String second;
    public ENUM_ADD_BUDDY_SERVER_OP op;

    @Override
    public int size() {
        // 17 covers the four 4-byte ints plus the trailing op byte. Each string adds whatever
        // ProtoUtil.sizeOf reports for it.
        return 17 + ProtoUtil.sizeOf(first) + ProtoUtil.sizeOf(second);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(fourth);

        ProtoUtil.marshallString(out, this.first);
        ProtoUtil.marshallString(out, this.second);
        // The op byte comes last on the wire, after both strings, and op must be non-null at this
        // point.
        out.put(op.byteValue());
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            fourth = in.getInt();
            first = ProtoUtil.unmarshallString(in);
            second = ProtoUtil.unmarshallString(in);
            op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
