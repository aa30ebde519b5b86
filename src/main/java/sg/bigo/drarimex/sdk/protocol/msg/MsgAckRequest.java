package sg.bigo.drarimex.sdk.protocol.msg;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Encode-only, fixed-size request.
 */
public class MsgAckRequest implements Marshallable {

    @Override
    public int size() {
        // Three ints plus two shorts: 4+4+4+2+2 = 16 bytes. Change this whenever a field is added
        // to marshall.
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(msgId);
        out.putInt(officialUid);
        out.putShort(lang);
        out.putShort(ackFlag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("appId(" + ((long) appId & 0xFFFFFFFFL) + ") ");
        builder.append("msgId(" + ((long) msgId & 0xFFFFFFFFL) + ") ");
        builder.append("officialUid(" + ((long) officialUid & 0xFFFFFFFFL) + ") ");
        builder.append("lang(" + (int) lang + ") ");
        builder.append("ackFlag(" + (int) ackFlag + ") ");
        return builder.toString();
    }

    public int appId;
    public int msgId;
    public int officialUid;
    public short lang;
    public short ackFlag;
}
