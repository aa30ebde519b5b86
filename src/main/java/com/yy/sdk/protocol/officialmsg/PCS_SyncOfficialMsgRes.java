package com.yy.sdk.protocol.officialmsg;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The official messages missed per account, with their times in the same order (uri 522269).
 */
public class PCS_SyncOfficialMsgRes implements ProtocolMessage {
    public int appId;
    /**
     * items and timestamps are written as two separate lists. The entry at an index of one pairs
     * with the same index of the other.
     */
    public List<OfficialMsgItem> items = new ArrayList<>();
    public List<Integer> timestamps = new ArrayList<>();
    public short lang;

    @Override
    public int size() {
        // 6 covers appId (4) and lang (2). Both lists add their encoded sizes.
        return 6 + ProtoCodec.calcMarshallSize(items) + ProtoCodec.calcMarshallSize(timestamps);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        ProtoCodec.marshall(out, items, OfficialMsgItem.class);
        ProtoCodec.marshall(out, timestamps, Integer.class);
        out.putShort(lang);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            // Both lists are filled through the codec in place, which is why they are created at
            // declaration.
            ProtoCodec.unMarshall(in, items, OfficialMsgItem.class);
            ProtoCodec.unMarshall(in, timestamps, Integer.class);
            lang = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_SyncOfficialMsgRes{"
                + "appId=" + appId
                + ", items=" + items
                + ", timestamps=" + timestamps
                + ", lang=" + lang
                + "}";
    }

    /** One missed official message: the account, the message id and the message body. */
    public static class OfficialMsgItem implements com.yy.sdk.proto.Marshallable {
        public int uid;
        public int msgId;
        public byte[] msgData;

        @Override
        public int size() {
            // 8 covers uid and msgId. The body follows them.
            return 8 + ProtoCodec.calcMarshallSize(msgData);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putInt(uid);
            out.putInt(msgId);
            return ProtoCodec.marshall(out, msgData);
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                uid = in.getInt();
                msgId = in.getInt();
                msgData = ProtoCodec.unMarshallShortByteArray(in);
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }

        @Override
        public String toString() {
            // The uid prints unsigned and only the body length is shown. A null body shows as 0.
            return "[" + (uid & 0xFFFFFFFFL) + "," + msgId + ",len=" + (msgData == null ? 0 : msgData.length) + "]";
        }
    }
}
