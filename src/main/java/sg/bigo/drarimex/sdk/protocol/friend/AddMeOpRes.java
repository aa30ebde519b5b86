/*
 * Message carrying an invitor uid, the receiving uid, an app id, a sequence id, the invitor name
 * as raw bytes and a server op byte. marshall, unmarshall and size() all follow one wire order
 * that differs from the field order: invitorUid, myUid, appId and seqId, then the
 * ProtoUtil-encoded name, then the op byte. toString renders the fields in that same order for
 * logging.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

public class AddMeOpRes implements Marshallable {

    public int seqId;
    public int invitorUid;
    public int myUid;
    public int appId;
    public byte[] invitorName;
    public ENUM_ADD_BUDDY_SERVER_OP op;

    @Override
    public int size() {

        // Four 4-byte ints plus the op byte make 17 fixed bytes. The name adds whatever
        // ProtoUtil's byte-array encoding takes.
        return 4 * 4 + 1 + ProtoUtil.calcMarshallSize(invitorName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {

        bin.putInt(invitorUid);
        bin.putInt(myUid);
        bin.putInt(appId);
        bin.putInt(seqId);
        // The name sits between the fixed ints and the op byte, so the op byte lies after a
        // variable-length part. Its position depends on the encoded name length, and any change
        // here must be mirrored in unmarshall.
        ProtoUtil.marshall(bin, invitorName);
        bin.put(op.byteValue());
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {
        try {

            invitorUid = bout.getInt();
            myUid = bout.getInt();
            appId = bout.getInt();
            seqId = bout.getInt();
            invitorName = ProtoUtil.unMarshallByteArray(bout);
            // The op is read last, after the name has been consumed. A buffer that ends before
            // this byte raises BufferUnderflowException, reported as InvalidProtocolData.
            op = ENUM_ADD_BUDDY_SERVER_OP.fromByte(bout.get());

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("PCS_AddMeOpRes");
        strBuilder.append(" invitor=");
        strBuilder.append(invitorUid);
        strBuilder.append(", myUid=");
        strBuilder.append(myUid);
        strBuilder.append(", appId=");
        strBuilder.append(appId);
        strBuilder.append(", seqId=");
        strBuilder.append(seqId);
        strBuilder.append(", invitorName=");
        strBuilder.append(invitorName);
        strBuilder.append(", op=");
        strBuilder.append(op);
        return strBuilder.toString();
    }
}
