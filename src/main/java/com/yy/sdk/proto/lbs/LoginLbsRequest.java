/*
 * Encodes an outgoing login request. size predicts the encoded length, and marshall writes appId,
 * seqId and telNo, then the pin code, salt and encrypted password through ProtoCodec. The type is
 * write-only, so unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.proto.lbs;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.ByteBuffer;

public class LoginLbsRequest implements Marshallable {
    public String encryptedPasswd;
    public byte[] newSalt;
    public String pinCode;
    public long telNo;
    public int seqId;
    public int appId;

    @Override
    public int size() {
        // 16 covers the fixed fields: appId and seqId (4 each) plus telNo (8), to which the three
        // variable-length encodings are added.
        return ((((ProtoCodec.stringSize(this.pinCode) + 16) + ProtoCodec.bytesSize(this.newSalt)) + ProtoCodec.stringSize(this.encryptedPasswd)) + 0);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putLong(this.telNo);
        ProtoCodec.putString(out, this.pinCode);
        ProtoCodec.putBytes(out, this.newSalt);
        ProtoCodec.putString(out, this.encryptedPasswd);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Only the lengths of the salt and password are logged, not their contents, and seqId is
        // masked so it prints unsigned.
        return (((("appId=" + this.appId) + ", seqId=" + (this.seqId & 4294967295L)) + ", telNo=" + this.telNo) + ", pinCode=" + this.pinCode) + ", newSalt len=" + this.newSalt.length + ", encryptedPasswd len=" + this.encryptedPasswd.length();
    }
}
