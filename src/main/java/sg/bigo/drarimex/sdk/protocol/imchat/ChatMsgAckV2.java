/*
 * Encodes a chat message acknowledgement as five ints and a short, 22 bytes. It is send-only, so
 * unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ChatMsgAckV2 implements Marshallable {

    public int seqId;
    public int appId;
    public int fromUid;
    public int toUid;
    public int chatId;
    public short flags;

    @Override
    public void unmarshall(final ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        // Five ints of 4 bytes plus the 2-byte flags make 22, matching marshall's writes.
        return 4 + 4 + 4 + 4 + 4 + 2;
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer out) {

        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(chatId);
        // flags is a short here, unlike the byte flag in MultiRouteChatAck.
        out.putShort(flags);

        return out;
    }
}
