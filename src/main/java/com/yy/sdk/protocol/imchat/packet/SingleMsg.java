/*
 * Encodes one message as fromUid, seq, type, serverSeq, sessionId and time, followed by the
 * length-prefixed content bytes. It is the element type of MessageGroup's msgs collection, so each
 * instance must consume exactly the bytes it wrote, or the following elements are misread.
 */
package com.yy.sdk.protocol.imchat.packet;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class SingleMsg implements Marshallable {
    public int fromUid;  // 4 bytes
    public long seq;   // 8 bytes
    public byte type;       // 1 byte
    public long serverSeq;    // 8 bytes
    public long sessionId; // 8 bytes
    public long time;  // 8 bytes
    public byte[] content; // msg，可变长的

    @Override
    public int size() {
        // 4 + 8 + 1 + 8 + 8 + 8 = 37 fixed bytes, plus the encoded length of the content.
        return 4 + 8 + 1 + 8 + 8 + 8 + ProtoCodec.calcBytesSize(content);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putLong(seq);
        out.put(type);
        out.putLong(serverSeq);
        out.putLong(sessionId);
        out.putLong(time);
        // The content is written last because it is the only variable-length field.
        ProtoCodec.marshallBytes(out, content);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            seq = in.getLong();
            type = in.get();
            serverSeq = in.getLong();
            sessionId = in.getLong();
            time = in.getLong();
            // 结尾的可变长数据
            content = ProtoCodec.unmarshallBytes(in);
            // A null content is only logged; the element is still added and its content field
            // stays null.
            if (content == null) {
                BaseLogger.verbose("yymeet-chat","SingleMsg unmarshall content == null.");
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            // Underflow here propagates as InvalidProtocolData through the collection decode to
            // the outer message.
            throw new InvalidProtocolData(e);
        }
    }
}
