/*
 * Fixed 17-byte counter entry holding chatType, sessionId, countNew and countLost. It has no
 * length prefix, so it can be packed back to back inside a collection, as in NewMessageNotify's
 * newMsgCountList.
 */
package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SessionCounter implements Marshallable {

    public byte chatType; // 1 bytes
    public long sessionId;  // 8 bytes
    public int countNew;  // 4 bytes
    public int countLost;  // 4 bytes

    @Override
    public int size() {
        // 1 + 8 + 4 + 4 = 17 bytes. This must match exactly what marshall writes, or the entries
        // after it in a collection are misread.
        return 1 + 8 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // chatType comes first, so a decoder reads one byte before the 8-byte sessionId.
        out.put(chatType);
        out.putLong(sessionId);
        out.putInt(countNew);
        out.putInt(countLost);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            chatType = in.get();
            sessionId = in.getLong();
            countNew = in.getInt();
            countLost = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // Underflow becomes InvalidProtocolData, which the enclosing message's decode sees
            // when unpacking the collection.
            throw new InvalidProtocolData(e);
        }
    }


    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();

        // All fields are printed signed, so a sessionId above the signed long range shows as
        // negative.
        sb.append("chatType=").append(chatType);
        sb.append(", sessionId=").append(sessionId);
        sb.append(", countNew=").append(countNew);
        sb.append(", countLost=").append(countLost);

        return sb.toString();
    }
}
