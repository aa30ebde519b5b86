/*
 * Decodes a reply holding appId, uid, an invite URL as raw bytes, and seqId. Only decoding is
 * supported; size and marshall throw UnsupportedOperationException.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class InviteUrlResponse implements ProtocolMessage {

    static public int typeId = 771528;
    public int appId;
    public int uid;
    public int seqId;
    public byte[] inviteUrl;

    public InviteUrlResponse() {
    }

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
            this.appId = in.getInt();
            this.uid = in.getInt();
            // The URL sits before seqId, so the offset of seqId depends on the array length
            // ProtoCodec reads.
            this.inviteUrl = ProtoCodec.unMarshallByteArray(in);
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        // The URL bytes become text with the platform default charset.
        return "appId(" + (appId & 0xFFFFFFFFL) + ") " +
                "uid(" + (uid & 0xFFFFFFFFL) + ") " +
                "inviteUrl(" + (new String(inviteUrl) + ") ") +
                "seqId(" + (seqId & 0xFFFFFFFFL) + ")";
    }

}
