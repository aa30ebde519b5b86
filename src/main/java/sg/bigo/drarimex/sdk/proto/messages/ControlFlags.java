/*
 * Fixed 20-byte block of five ints, written and read in the same order, whose flags word has
 * helpers that replace one 4-bit field without touching the other bits.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ControlFlags implements Marshallable {

    public int flags = 0;
    public int sessionId;

    public int clientIp;
    public int ext;
    public int reserved;

    
    
    // 设置 flags 的低 4 位
    public void setLowNibble(int base) {        
        // Clearing first lets the new value replace the old: flags 0x25 with base 0x1A becomes
        // 0x20, then 0x2A, since only base's low 4 bits are kept.
        flags &= ~0xF;
        flags |= (base & 0xF);
    }

    // 设置 flags 的第 4-7 位
    public void setHighNibble(int base) {
        flags &= ~0xF0;
        // Base is shifted into bits 4-7 and masked, so flags 0x2A with base 0x13 becomes 0x0A,
        // then 0x3A.
        flags |= ((base << 4) & 0xF0);
    }

    @Override
    public int size() {
        return 4 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(flags);
        out.putInt(sessionId);
        out.putInt(clientIp);        
        out.putInt(ext);
        out.putInt(reserved);        
        return out;

    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            flags = in.getInt();
            sessionId = in.getInt();
            clientIp = in.getInt();            
            ext = in.getInt();       
            reserved = in.getInt();        
            
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
