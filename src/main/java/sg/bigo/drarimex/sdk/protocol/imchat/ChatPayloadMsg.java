/*
 * Lays out a chat payload message as a 4-byte flags header, the inherited seqId and uid, a
 * length-prefixed payload, then seqId2 and a one-byte flags. The constructor sets the header to
 * version 0, priority 0 and bit 31 set. Decoding accepts input that ends right after the payload.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ChatPayloadMsg extends BaseChatHeader implements Marshallable {

    public ChatFlagsHeader header = new ChatFlagsHeader();
    public byte[] payload;
    public int seqId2;
    /**
     * Separate from header.flags. setLevel writes only bits 6-7.
     */
    public byte flags;

    public void setLevel(byte level) {
        // 0x3F keeps the low six bits. Level 2 gives 0x80, and only the low two bits of level
        // count.
        this.flags &= 0x3F;
        this.flags |= (0xC0 & (level << 6));
    }

    @Override
    public int size() {
        // 4 + 1 counts seqId2 and flags, which marshall always writes.
        return super.size() + this.header.size() + ProtoUtil.calcBytesSize(this.payload) + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The header goes first and super second, and unmarshall reads them in the same order.
        this.header.marshall(out);
        super.marshall(out);
        ProtoUtil.marshallBytes(out, this.payload);
        out.putInt(this.seqId2);
        out.put(this.flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.header.unmarshall(in);
            super.unmarshall(in);
            this.payload = ProtoUtil.unMarshallBytes(in);
            // Missing trailing fields keep their current values, 0 on a fresh object, instead of
            // failing the decode.
            if (in.remaining() >= 4) {
                this.seqId2 = in.getInt();
            }
            if (in.remaining() >= 1) {
                this.flags = in.get();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public ChatPayloadMsg() {
        this.header.setVersion(0);
        this.header.setPriority(0);
        this.header.setFlag(true);
    }
}
