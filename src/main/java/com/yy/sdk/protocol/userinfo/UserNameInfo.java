/*
 * Pairs a uid with a name string as a Marshallable element, encoded in both directions as a 4-byte
 * uid followed by a ProtoCodec string.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class UserNameInfo implements Marshallable {
    public String name;
    public int uid;

    public UserNameInfo(int uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /**
     * The status is stored as decimal text in name, so a status of 5 becomes the name "5".
     */
    public UserNameInfo(int uid, int status) {
        this.uid = uid;
        this.name = String.valueOf(status);
    }

    @Override
    public int size() {
        // 4 bytes for uid plus the encoded size of name as reported by ProtoCodec.
        return 4 + ProtoCodec.stringSize(this.name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.uid);
        ProtoCodec.marshallString(buf, this.name);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.uid = buf.getInt();
            // The name is read after the uid, in the same order marshall writes it; underflow
            // becomes InvalidProtocolData.
            this.name = ProtoCodec.unmarshallString(buf);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
