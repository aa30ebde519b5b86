/*
 * Carries senderUid, seq and serviceType, then a collection of SessionCounter entries, and
 * loginTime last. marshall always writes loginTime, while unmarshall reads it only when at least 8
 * bytes are left, so an older, shorter message still decodes.
 */
package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

public class NewMessageNotify implements ProtocolMessage {
    public int senderUid;  // 4 bytes
    public int seq;       // 4 bytes

    public byte serviceType;  // 1 byte
    public Vector<SessionCounter> newMsgCountList = new Vector<SessionCounter>();
    public long loginTime;// 8 bytes


    @Override
    public int size() {
        // 4 + 4 + 1 + 8 = 17 fixed bytes plus the collection. loginTime is always counted here
        // because marshall always writes it.
        return 4 + 4 + 1 + ProtoCodec.calcCollectionSize(newMsgCountList)+8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(senderUid);
        out.putInt(seq);
        out.put(serviceType);
        ProtoCodec.marshallCollection(out, newMsgCountList, SessionCounter.class);
        // loginTime sits after the variable collection, which is what lets a decoder treat it as
        // an optional tail.
        out.putLong(loginTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            senderUid = in.getInt();
            seq = in.getInt();
            serviceType = in.get();
            ProtoCodec.unmarshallCollection(in, newMsgCountList, SessionCounter.class);
            // loginTime 为可选字段，仅在数据足够时读取
            if (in.remaining() >= 8) {
                // If fewer than 8 bytes remain, loginTime keeps its earlier value, 0 on a fresh
                // object. Any 1 to 7 leftover bytes are left unread.
                loginTime = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();

        // Unlike seq, the uid is masked so that it prints unsigned.
        sb.append("uid=").append(senderUid & 0xFFFFFFFFL).append(", ");
        sb.append("seq=").append(seq).append(", ");
        sb.append("serviceType=").append(serviceType).append(", ");
        sb.append("loginTime=").append(loginTime).append(", ");
        sb.append("newMsgCountList:[");
        // Each counter is rendered with SessionCounter.toString and separated by a space.
        for(SessionCounter sessionCounter:newMsgCountList){
            sb.append(sessionCounter.toString()).append(" ");
        }
        sb.append("]");

        return sb.toString();
    }
}
