/*
 * Encodes a gift-group query of four ints in the order appId, seqId, uid, type, 16 bytes in all.
 * unmarshall reads them back in the same order.
 */
package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GetGiftGroupReq implements Marshallable {
    /**
     * All four fields start at 0, so any field left unset goes out as zero.
     */
    public int appId = 0;
    public int seqId = 0;
    public int uid = 0;
    public int type = 0;

    @Override
    public int size() {
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            type = in.getInt();
        } catch (BufferUnderflowException e) {
            // On underflow the stack trace is printed before the error is wrapped in
            // InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetGiftGroupReq{" +
                "mAppId=" + appId +
                ", mSeqId=" + seqId +
                ", mUid=" + uid +
                ", type=" + type +
                '}';
    }
}
