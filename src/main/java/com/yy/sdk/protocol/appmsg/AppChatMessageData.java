package com.yy.sdk.protocol.appmsg;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * An offline one-to-one message of an app account: the sender, its sequence, its time and the
 * message body.
 */
public class AppChatMessageData implements Marshallable {
    public int uid;
    public int seq;
    public int time;
    public byte[] data;

    @Override
    public int size() {
        // 12 covers uid, seq and time at 4 bytes each; the body's encoded size comes on top. This
        // must stay equal to what marshall writes.
        return 12 + ProtoCodec.calcMarshallSize(data);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seq);
        out.putInt(time);
        ProtoCodec.marshall(out, data);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seq = in.getInt();
            time = in.getInt();
            data = ProtoCodec.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            // A truncated packet becomes InvalidProtocolData, but fields read before the cut keep
            // their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "AppChatMessageData{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seq=" + seq
                + ", time=" + time
                + ", data.len=" + (data == null ? 0 : data.length)
                + "}";
    }
}
