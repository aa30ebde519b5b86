package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Answer (uri 519811) to a MissedMsgReq: the request's seqId, the group's sid and timestamp,
 * how many messages the range holds in all, and the page of messages.
 */
public class GroupOfflineResult implements Marshallable {
    public int seqId;
    public int sid;
    public int timestamp;
    public int total;
    public List<GroupChatMessage> messages = new ArrayList<GroupChatMessage>();

    @Override
    public int size() {
        // 16 bytes are the four ints ahead of the list, and ProtoUtil adds the list's encoded
        // size. Keep this in step with marshall whenever a field is added.
        return 16 + ProtoUtil.calcMarshallSize(messages);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(total);
        ProtoUtil.marshall(out, messages, GroupChatMessage.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            sid = in.getInt();
            timestamp = in.getInt();
            total = in.getInt();
            // The four fixed ints are read before the list, which follows them. A buffer that runs
            // short anywhere surfaces as InvalidProtocolData, not BufferUnderflowException.
            ProtoUtil.unMarshall(in, messages, GroupChatMessage.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // seqId and sid are masked so they print unsigned: -1 prints as 4294967295.
        return "GroupOfflineResult{seqId=" + (seqId & 0xFFFFFFFFL)
                + ", sid=" + (sid & 0xFFFFFFFFL)
                + ", timestamp=" + timestamp
                + ", total=" + total
                + ", messages=" + messages + "}";
    }
}
