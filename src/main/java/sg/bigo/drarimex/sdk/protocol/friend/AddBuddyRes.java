/*
 * Decodes the server's answer to an add-buddy request: four ints, buddyName as raw bytes, the op
 * byte mapped through ENUM_ADD_BUDDY_OP.fromByte, and an optional trailing message string. size
 * and marshall throw, so only the decoding side works. toString renders every field for logging.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

public class AddBuddyRes implements Marshallable {

    public int myUid;
    public int appId;
    public int seqId;
    public int buddyUid;
    public byte[] buddyName;
    public ENUM_ADD_BUDDY_OP op;
    public String leftMsg; // optional, only read when bytes remain

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            buddyUid = in.getInt();
            buddyName = ProtoUtil.unmarshallBytes(in);
            op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
            // The trailing message is read only when bytes are left after the op byte. A packet
            // that ends at op therefore decodes with leftMsg untouched, which is null on a fresh
            // object.
            if (in.remaining() > 0) {
                leftMsg = ProtoUtil.unmarshallString(in);
            }
        } catch (BufferUnderflowException e) {
            // Reading past the end of the buffer is reported as the checked InvalidProtocolData
            // rather than the unchecked underflow.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_AddBuddyRes myUid=" + myUid
                + ", appId=" + appId + ", seqId=" + seqId
                + ", buddyUid=" + buddyUid + ", buddyName="
                + (buddyName == null ? "null" : new String(buddyName)) + ", op=" + op + " ,leftMsg: " + leftMsg;
    }
}
