/*
 * Friend detail record holding an app id, uid, sequence id, name, timestamp, count and a 2-byte
 * flag, encoded and decoded in that order. The name is the only variable-length part and goes
 * through ProtoUtil, so size() adds its encoded size to a fixed byte count.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class FriendDetailInfo implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public String name;
    public int timestamp;
    public int count;
    public short flag;

    @Override
    public int size() {
        // There are 4+4+4 bytes before the name and 4+4+2 after it, so the result is 22 bytes plus
        // the encoded name.
        return 4 + 4 + 4 + ProtoUtil.calcMarshallSize(name) + 4 + 4 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {
        bin.putInt(appId);
        bin.putInt(uid);
        bin.putInt(seqId);
        ProtoUtil.marshall(bin, name);
        bin.putInt(timestamp);
        bin.putInt(count);
        bin.putShort(flag);
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {
        try {
            appId = bout.getInt();
            uid = bout.getInt();
            seqId = bout.getInt();
            name = ProtoUtil.unMarshallString(bout);
            timestamp = bout.getInt();
            count = bout.getInt();
            // Running out of bytes at any step raises InvalidProtocolData. Fields decoded before
            // that point are already overwritten.
            flag = bout.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
