/*
 * One group member: a uid followed by a user name. It is the element type of the member lists that
 * the invite and kick packets carry. size() is 4 bytes for the uid plus the encoded size of the
 * name.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.nio.ByteBuffer;

public class GroupMemberInfo implements Marshallable {
    public int uid;
    public String userName;

    @Override
    public int size() {
        return (ProtoHelper.calcMarshallSize(this.userName) + 4);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        ProtoHelper.marshall(out, this.userName);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // There is no underflow handling here, so a short buffer throws BufferUnderflowException
        // out of this method. A null name is turned into "".
        this.uid = in.getInt();
        this.userName = ProtoHelper.unMarshallShortString(in);
        if (this.userName == null) {
            this.userName = "";
        }
    }

    @Override
    public String toString() {
        return "uid(" + (((long) this.uid) & 4294967295L) + ")userName(" + this.userName + ")";
    }
}
