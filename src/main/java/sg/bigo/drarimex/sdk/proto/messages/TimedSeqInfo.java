/*
 * Fixed 16-byte record of uid, a 64-bit timestamp and flags, encoded and decoded in that order.
 */
package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * <p/>
 * //带时间戳的用户Id信息
 * struct  TimedSeqInfo {
 * uint32_t    uid;        //用户uid
 * uint64_t    timestamp;  //时间戳
 * uint32_t    flags;      //标记位
 * }
 */
public class TimedSeqInfo implements Marshallable {
    public int uid;
    public long timestamp;
    public int flags;

    @Override
    public int size() {
        // The long timestamp takes 8 bytes, making this 16 rather than 12.
        return 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putLong(timestamp);
        out.putInt(flags);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // If the buffer runs out partway, fields read before the failure keep their new values
            // while later ones keep their old ones.
            uid = in.getInt();
            timestamp = in.getLong();
            flags = in.getInt();

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
