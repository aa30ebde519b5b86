/*
 * Read-only freeze record for one user. unmarshall reads uid, a short status, now, expireTime and
 * frozenLength, 18 bytes in all, while size and marshall throw UnsupportedOperationException.
 * Unlike FrozenInfoRes, now comes before expireTime here.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class UserFrozenInfo implements Marshallable {

    public int uid;

    /**
     * 被冻结的状态
     */
    public short status;

    public int now;

    public int expireTime;

    public int frozenLength;

    public UserFrozenInfo() {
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
            uid = in.getInt();
            status = in.getShort();
            now = in.getInt();
            expireTime = in.getInt();
            frozenLength = in.getInt();
        } catch (BufferUnderflowException e) {
            // If the buffer runs out partway, the fields read so far stay updated and then
            // InvalidProtocolData is thrown.
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Only uid is shown unsigned, so -1 prints as 4294967295, while the other ints print signed;
     * uid comes last here although it is read first.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FrozenInfo [status=").append(status);
        sb.append(", expireTime=").append(expireTime);
        sb.append(", now=").append(now);
        sb.append(", frozenLength=").append(frozenLength);
        sb.append(", uid=").append(uid & 0xFFFFFFFFL);
        sb.append("]");
        return sb.toString();
    }
}
