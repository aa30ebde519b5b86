/*
 * Decodes an 18-byte reply, a short result code followed by four ints, and is receive-only: size
 * and marshall both throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * 通用回复信息
 */
public class CallResponse implements Marshallable {
    public short resCode;
    public int reqId;
    public int srcId;
    public int uid;
    public int sid;

    @Override
    public String toString() {
        String ret = "";

        ret += "mResCode:" + resCode;
        ret += " mReqId:" + reqId;
        ret += " mSrcId:" + srcId;
        // Masking with 0xFFFFFFFFL widens to long so uid and sid print as unsigned; for example an
        // int of -1 prints as 4294967295.
        ret += " mUid:" + (uid & 0x00000000FFFFFFFFL);
        ret += " mSid:" + (sid & 0x00000000FFFFFFFFL);
        return ret;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            resCode = out.getShort();
            reqId = out.getInt();
            srcId = out.getInt();
            uid = out.getInt();
            sid = out.getInt();
        } catch (BufferUnderflowException e) {
            // The underflow is wrapped so callers only handle InvalidProtocolData; fields read
            // before the buffer ran out keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

}
