/*
 * A uid paired with a message string, counted, written and read as one 4-byte int followed by the
 * string; ImpeachReq sends a list of these.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ExtraMsgItem implements Marshallable {
    public int uid;
    public String message;

    /**
     * There is no no-argument constructor, so each item is built with both fields set up front.
     */
    public ExtraMsgItem(int uid, String message) {
        super();
        this.uid = uid;
        this.message = message;
    }

    @Override
    public int size() {
        // 4 bytes for uid, plus whatever ProtoUtil counts for message.
        return 4 + ProtoUtil.calcMarshallSize(message);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        ProtoUtil.marshall(out, message);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            message = ProtoUtil.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            // Short input becomes InvalidProtocolData; if uid was read before the underflow, it
            // keeps its new value.
            throw new InvalidProtocolData(e);
        }
    }
}
