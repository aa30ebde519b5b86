package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Push (uri 723081) that the user's account was charged: uid, the virtual money type and the
 * count credited. Its arrival makes the dial-back manager query the money totals again.
 */
public class ChargeNotification implements Marshallable {
    public int uid;
    public int vmTypeId;
    public int vmCount;

    @Override
    public int size() {
        // 12 bytes: uid, vmTypeId and vmCount at 4 each.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(vmTypeId);
        out.putInt(vmCount);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The order must match marshall. All three are ints, so a swap would still parse
            // without error.
            uid = in.getInt();
            vmTypeId = in.getInt();
            vmCount = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // vmTypeId prints unsigned while vmCount prints signed, so a negative count shows as
        // negative.
        return "ChargeNotification{uid=" + (uid & 0xFFFFFFFFL)
                + ", vmTypeId=" + (vmTypeId & 0xFFFFFFFFL)
                + ", vmCount=" + vmCount + "}";
    }
}
