/*
 * Builds a fixed 16-byte acknowledgement message from five public fields and supports only the
 * outgoing direction, because unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.msg;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class MsgAckRequest implements Marshallable {

    @Override
    public int size() {
        // Three ints and two shorts add up to 4+4+4+2+2 = 16 bytes, which must stay in step with
        // the writes in marshall.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(msgId);
        out.putInt(uid);
        out.putShort(langCode);
        out.putShort(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Masking with 0xFFFFFFFFL prints the int as unsigned, so a seqId of -1 shows as
        // 4294967295.
        builder.append("seqId(" + ((long) seqId & 0xFFFFFFFFL) + ") ");
        builder.append("msgId(" + ((long) msgId & 0xFFFFFFFFL) + ") ");
        builder.append("uid(" + ((long) uid & 0xFFFFFFFFL) + ") ");
        builder.append("langCode(" + (int) langCode + ") ");
        builder.append("resCode(" + (int) resCode + ") ");
        return builder.toString();
    }

    public int seqId;
    public int msgId;
    public int uid;
    public short langCode;
    public short resCode;
}
