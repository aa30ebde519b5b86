/*
 * Holds a 32-bit flags word that goes on the wire as one int. Setters pack a version into bits
 * 24-27, a priority into bits 16-23 and a boolean into bit 31. Each setter clears its bits first,
 * so repeated calls replace the old value.
 */
package sg.bigo.drarimex.sdk.protocol.imchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ChatFlagsHeader implements Marshallable {
    public int flags;

    public void setPriority(int priority) {
        this.flags &= 0xFF00FFFF;
        // Only the low 8 bits of priority survive: priority 3 gives 0x00030000, and 0x1FF is cut
        // to 0xFF.
        this.flags |= 0x00FF0000 & (((priority)) << 16);
    }

    /**
     * flags bit 31
     */
    public void setFlag(boolean flag) {
        this.flags &= 0x7FFFFFFF;
        if (flag) {
            // Setting bit 31 makes the int negative when read as signed.
            this.flags |= 0x80000000;
        }
    }

    public void setVersion(int version) {
        this.flags &= 0xF0FFFFFF;
        // Version 2 gives 0x02000000. Values above 15 lose their high bits.
        this.flags |= 0x0F000000 & (version << 24);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.flags = in.getInt();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size() {

        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.flags);
        return out;
    }

}
