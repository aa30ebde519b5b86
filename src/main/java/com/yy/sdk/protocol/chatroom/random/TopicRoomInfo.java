package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A topic room entry of the room list: its topic, type, head count, icon, whether it is
 * recommended, and its place.
 */
public class TopicRoomInfo implements Marshallable, Serializable {
    /**
     * Java serialization checks this value; changing it makes copies serialized under the old
     * value unreadable.
     */
    private static final long serialVersionUID = 1L;
    public int topicId;
    public String topic;
    public byte roomType;
    public int onlineNum;
    public String iconUrl;
    public byte recommend;
    public int priority;

    @Override
    public int size() {
        // The fixed fields are 4 topicId + 1 roomType + 4 onlineNum + 1 recommend + 4 priority =
        // 14, plus the two strings.
        return 14 + ProtoCodec.calcMarshallSize(topic) + ProtoCodec.calcMarshallSize(iconUrl);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(topicId);
        ProtoCodec.marshall(out, topic);
        out.put(roomType);
        out.putInt(onlineNum);
        ProtoCodec.marshall(out, iconUrl);
        out.put(recommend);
        out.putInt(priority);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            topicId = in.getInt();
            // Both strings sit between fixed fields, so a wrong length in topic misplaces every
            // field read after it.
            topic = ProtoCodec.unMarshallShortString(in);
            roomType = in.get();
            onlineNum = in.getInt();
            iconUrl = ProtoCodec.unMarshallShortString(in);
            recommend = in.get();
            priority = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "TopicRoomInfo{"
                + "topicId=" + topicId
                + ", topic=" + topic
                + ", roomType=" + roomType
                + ", onlineNum=" + onlineNum
                + ", iconUrl=" + iconUrl
                + ", recommend=" + recommend
                + ", priority=" + priority
                + "}";
    }
}
