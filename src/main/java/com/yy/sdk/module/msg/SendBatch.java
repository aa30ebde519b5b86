package com.yy.sdk.module.msg;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One packet of messages the service sends to the app over the local socket: a flag saying
 * whether it ends the batch (4 bytes, 1 for the last packet) and the marshalled messages. A long
 * list is split into packets of bounded size; the app collects them until the last one.
 */
public class SendBatch implements Marshallable {
    /** Whether no packet of the same send follows. */
    public boolean last = true;
    public List<YYMessage> items = new ArrayList<>();

    @Override
    public int size() {
        // The 4 is the int flag that marshall writes ahead of the collection; this must stay in
        // step with marshall.
        return 4 + ProtoCodec.collectionSize(items);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order here and in unmarshall must agree: the flag first, then the messages.
        out.putInt(last ? 1 : 0);
        ProtoCodec.marshallCollection(out, items, YYMessage.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any flag value other than 1 reads as not last.
        last = in.getInt() == 1;
        ProtoCodec.unmarshallCollection(in, items, YYMessage.class);
    }

    @Override
    public String toString() {
        // Only the id and chatId of each message are listed.
        StringBuilder sb = new StringBuilder("SendBatch[last=").append(last).append(", size=").append(items.size());
        for (YYMessage m : items) {
            sb.append(" (").append(m.id).append(", ").append(m.chatId).append(")");
        }
        return sb.append(']').toString();
    }
}
