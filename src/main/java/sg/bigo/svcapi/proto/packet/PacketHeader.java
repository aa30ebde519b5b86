/*
 * Fixed 20-byte packet header of five ints. The setters pack the version and type into flags, and
 * marshall and unmarshall copy all five ints as they are.
 */
package sg.bigo.svcapi.proto.packet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class PacketHeader implements Marshallable {

    /*
     * flags: bits 0-3 hold the version, bits 4-7 hold the type.
    */
    public int flags;
    public int sequence;
    public int extra;
    public int status;
    public int reserved;

    public PacketHeader() {
    }

    /**
     * Replaces only the low four bits: setVersion(0x13) stores 3 and leaves the type bits
     * untouched.
     */
    public void setVersion(int v) {

        this.flags &= (~0xf);
        this.flags |= (v & 0xf);
    }

    /**
     * Masks the shifted value to bits 4-7: setType(2) puts 0x20 there, and any bits of t above the
     * low four are dropped.
     */
    public void setType(int t) {


        this.flags &= (~0xf0);
        this.flags |= ((t << 4) & 0xf0);
    }

    public int size() {
        return 5 * 4;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.flags);
        out.putInt(this.sequence);
        out.putInt(this.extra);
        // On the wire, reserved comes before status, unlike the field order; unmarshall reads them
        // in this same order.
        out.putInt(reserved);
        out.putInt(status);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {

        try {

            this.flags = in.getInt();
            this.sequence = in.getInt();
            this.extra = in.getInt();
            reserved = in.getInt();
            status = in.getInt();
        } catch (BufferUnderflowException exc) {
            throw new InvalidProtocolData(exc);
        }
    }
}
