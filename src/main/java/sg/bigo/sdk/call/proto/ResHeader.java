/*
 * Decodes the 18-byte header at the start of a response: a 16-bit result code followed by four
 * 32-bit ids. It cannot be sized or encoded.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Header of Response packet, should only be removed from packet when received.
 *
 */
public class ResHeader implements sg.bigo.svcapi.proto.Marshallable {
    /**
     * 收到的包的顺序号
     */
    public int reqId;
    public int srcId;
    public int uid;
    public int sid;
    /**
     * resCode is declared last but read first.
     */
    public short resCode;

    public String toString() {
        String ret = "";
        ret += "mResCode:" + this.resCode;
        ret += " mReqId:" + this.reqId;
        ret += " mSrcId:" + this.srcId;
        // uid and sid are masked to print unsigned; reqId and srcId print signed.
        ret += " mUid:" + (this.uid & 0xffffffffL);
        ret += " mSid:" + (this.sid & 0xffffffffL);
        return ret;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }


    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // A body shorter than 18 bytes underflows part-way and is rethrown as
            // InvalidProtocolData, leaving earlier fields already set.
            this.resCode = in.getShort();
            this.reqId = in.getInt();
            this.srcId = in.getInt();
            this.uid = in.getInt();
            this.sid = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
