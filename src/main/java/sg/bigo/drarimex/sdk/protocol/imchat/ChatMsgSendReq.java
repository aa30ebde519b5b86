/*
 * Encodes a chat send request as five ints, a short flags and a trailing int extra, 26 bytes. It
 * is send-only, and unmarshall throws.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ChatMsgSendReq implements Marshallable {
    public int seqId;
    public int appId;
    public int fromUid;
    public int toUid;
    public int chatId;
    public short flags;
    public int extra;

    @Override
    public void unmarshall(final ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        // 20 for the five ints, 2 for flags and 4 for extra make 26. Adding a field means updating
        // both this sum and marshall.
        return 4 + 4 + 4 + 4 + 4 + 2 + 4;
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(chatId);
        out.putShort(flags);
        // extra follows the 2-byte short with no padding, so it starts at offset 22 in this
        // record.
        out.putInt(extra);
        return out;
    }

}
