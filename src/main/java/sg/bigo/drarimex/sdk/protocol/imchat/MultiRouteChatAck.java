/*
 * Decodes a multi-route chat acknowledgement of five ints, one flag byte and a trailing int, 25
 * bytes. It is receive-only, so marshall throws. Any short read is logged and rethrown as
 * InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class MultiRouteChatAck implements Marshallable {
    public int seqId;
    public int appId;
    public int fromUid;
    public int toUid;
    public int chatId;
    public byte flag;
    public int extra;

    @Override
    public void unmarshall(final ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.appId = in.getInt();
            this.fromUid = in.getInt();
            this.toUid = in.getInt();
            this.chatId = in.getInt();
            // The single byte sits between chatId and extra, so extra starts at offset 21 from the
            // start of this record.
            this.flag = in.get();
            this.extra = in.getInt();
        } catch (BufferUnderflowException e) {
            LevelLogUtil.warnWithThrowable("xhalo-network", "unmarshal PCS_MultiRouteChatMsgAck buffer underflow", e);
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size() {

        // Five ints of 4, the 1-byte flag and extra's 4 make 25 bytes.
        return 4 + 4 + 4 + 4 + 4 + 1 + 4;
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer out) {

        throw new UnsupportedOperationException();
    }
}
