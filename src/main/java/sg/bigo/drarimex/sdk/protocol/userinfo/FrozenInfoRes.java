/*
 * Read-only reply describing a freeze. unmarshall decodes reqId, a short type, expireTime, now and
 * frozenLength in that order, 18 bytes in all, while size and marshall throw
 * UnsupportedOperationException. The field order differs from UserFrozenInfo, where now comes
 * before expireTime, so the two types cannot decode each other's bytes.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class FrozenInfoRes implements Marshallable {

    public int reqId;

    public short type;

    public int expireTime;

    public int now;

    public int frozenLength;

    public FrozenInfoRes() {
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#size()
     */
    @Override
    public int size() {
        // Any attempt to size or send this reply fails here.
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#marshall(java.nio.ByteBuffer)
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see sg.bigo.drarimex.sdk.proto.Marshallable#unmarshall(java.nio.ByteBuffer)
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            reqId = in.getInt();
            type = in.getShort();
            expireTime = in.getInt();
            now = in.getInt();
            frozenLength = in.getInt();
        } catch (BufferUnderflowException e) {
            // Short input becomes InvalidProtocolData, and fields read before the underflow keep
            // their new values.
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Prints each field as its raw signed value, with no unsigned masking.
     */
    @Override
    public String toString() {
        String str;

        str = "reqId(" + reqId + ") ";
        str += "type(" + type + ") ";
        str += "expireTime(" + expireTime + ") ";
        str += "now(" + now + ") ";
        str += "frozenLength(" + frozenLength + ") ";

        return str;
    }
}
