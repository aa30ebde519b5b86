/*
 * Encodes a 16-byte request of four ints for sending only; unmarshall throws
 * UnsupportedOperationException, so this type cannot be read back from a buffer.
 */
package sg.bigo.drarimex.sdk.proto.call;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * 通用请求
 */
public class CallRequest implements Marshallable {
    /**
     * Four ints of 4 bytes each, which must match the four puts in marshall.
     */
    static int packetSize = 4 + 4 + 4 + 4;

    public int seqId;
    public int fromUid;
    public int uid;
    public int sid;

    @Override
    public String toString() {
        String ret = "";

        ret += "mSeqId:" + seqId;
        ret += " mFromUid:" + fromUid;
        ret += " mUid:" + uid;
        ret += " mSid:" + sid;
        return ret;
    }

    @Override
    public int size() {
        return packetSize;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(seqId);
        in.putInt(fromUid);
        // uid goes before sid here, unlike RegetMediaServerRes.
        in.putInt(uid);
        in.putInt(sid);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }
}
