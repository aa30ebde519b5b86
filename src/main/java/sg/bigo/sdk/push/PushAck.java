package sg.bigo.sdk.push;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * The acknowledgement of pushed messages: the user and the message ids.
 */
class PushAck implements Marshallable {
    int uid;
    final ArrayList<String> msgIds = new ArrayList<String>();

    @Override
    public int size() {
        // 4 bytes for uid plus the marshalled size of the id list.
        return 4 + ProtoMarshaller.calcMarshallSize(msgIds);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        ProtoMarshaller.marshall(out, msgIds, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            // The list is cleared first, so a reused ack holds only the ids just read.
            msgIds.clear();
            ProtoMarshaller.unMarshallList(in, msgIds, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
