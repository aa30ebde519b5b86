package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Layout: a 4-byte header, then the base chat data, then extInt, extShort and trailer (10 bytes).
 */
public class ChatSendReq extends ImChatData implements Marshallable {
    /**
     * chat message flag header, 4 bytes
     */
    public ChatFlagsHeader header = new ChatFlagsHeader();
    public int extInt;
    public short extShort;
    public int trailer;

    public ChatSendReq() {
        this.header.setVersion(0);
        this.header.setPriority(0);
        this.header.setFlag(true);
        // A trailer of -1 is sent by default. A decoded message without a trailer gets 0 instead.
        trailer = -1;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.header.unmarshall(in);
            super.unmarshall(in);

            // The trailing fields are optional. Each one is read only if enough bytes remain, so
            // shorter messages still decode.
            if (in.remaining() >= 4) {
            	this.extInt = in.getInt();
            }
            if (in.remaining() >= 2) {
            	this.extShort = in.getShort();
            }
            if (in.remaining() >= 4) {
            	this.trailer = in.getInt();
            } else {
                this.trailer = 0;
            }
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size() {
        // 10 is extInt (4) + extShort (2) + trailer (4).
        return super.size() + this.header.size() + 10;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
    	this.header.marshall(out);
    	super.marshall(out);
        out.putInt(this.extInt);
        out.putShort(this.extShort);
        out.putInt(this.trailer);
        return out;
    }
}
