package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The user's answer to a friend request (uri 513053): accept, deny or cancel, a reply message or a
 * plain answer (replyType), how the request came (way) and the privacy mask to grant.
 */
public class AddMeOp implements ProtocolMessage {
    public int myUid;
    public int appId;
    public int seqId;
    public int invitorUid;
    /**
     * Starts as DEFAULT so marshall always has a byte to write; a null op would throw in marshall.
     */
    public ENUM_ADD_BUDDY_OP op = ENUM_ADD_BUDDY_OP.DEFAULT;
    public String msg;
    public int replyType;
    public byte way;
    public int mask;

    @Override
    public int size() {
        // Fixed fields: four ints (16), op (1), replyType (4), way (1) and mask (4) make 26, plus
        // msg.
        return 26 + ProtoCodec.calcMarshallSize(msg);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(invitorUid);
        out.put(op.byteValue());
        ProtoCodec.marshall(out, msg);
        out.putInt(replyType);
        out.put(way);
        out.putInt(mask);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            invitorUid = in.getInt();
            // An unknown op byte makes fromByte throw IllegalArgumentException. It escapes the
            // catch below instead of becoming InvalidProtocolData.
            op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
            msg = ProtoCodec.unMarshallShortString(in);
            replyType = in.getInt();
            way = in.get();
            mask = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AddMeOp{"
                + "myUid=" + (myUid & 0xFFFFFFFFL)
                + ", appId=" + appId
                + ", seqId=" + seqId
                + ", invitorUid=" + (invitorUid & 0xFFFFFFFFL)
                + ", op=" + op
                + ", msg=" + msg
                + ", replyType=" + replyType
                + ", way=" + way
                + ", mask=" + mask
                + "}";
    }
}
