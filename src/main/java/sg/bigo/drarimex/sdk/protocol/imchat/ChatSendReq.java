package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Layout: a 4-byte header, then the base chat data, then clientVersion, lang and prevSeq (10 bytes).
 */
public class ChatSendReq extends ImChatData implements Marshallable {
    /**
     * chat message flag header, 4 bytes
     */
    public ChatFlagsHeader header = new ChatFlagsHeader();
    public int clientVersion;
    public short lang;
    public int prevSeq;

    public ChatSendReq() {
        this.header.setVersion(0);
        this.header.setPriority(0);
        this.header.setFlag(true);
        // A prevSeq of -1 is sent by default. A decoded message without a prevSeq gets 0 instead.
        prevSeq = -1;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.header.unmarshall(in);
            super.unmarshall(in);

            // The trailing fields are optional. Each one is read only if enough bytes remain, so
            // shorter messages still decode.
            if (in.remaining() >= 4) {
            	this.clientVersion = in.getInt();
            }
            if (in.remaining() >= 2) {
            	this.lang = in.getShort();
            }
            if (in.remaining() >= 4) {
            	this.prevSeq = in.getInt();
            } else {
                this.prevSeq = 0;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size() {
        // 10 is clientVersion (4) + lang (2) + prevSeq (4).
        return super.size() + this.header.size() + 10;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
    	this.header.marshall(out);
    	super.marshall(out);
        out.putInt(this.clientVersion);
        out.putShort(this.lang);
        out.putInt(this.prevSeq);
        return out;
    }
}
