package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Answer (uri 52253) to a password change: uid, the request's seqId and the result (200 is
 * success).
 */
public class PasswordUpdateRes implements Marshallable {
    public int uid;
    public int seqId;
    public int resCode;

    /**
     * Three ints: uid, seqId and resCode.
     */
    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer becomes InvalidProtocolData. Fields read before the underflow keep their
        // new values.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * uid and seqId are printed unsigned. resCode is printed signed.
     */
    @Override
    public String toString() {
        return "PasswordUpdateRes{uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", resCode=" + resCode + "}";
    }
}
