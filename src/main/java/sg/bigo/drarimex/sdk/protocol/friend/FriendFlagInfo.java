/*
 * Fixed 12-byte friend flag record with an app id, uid, 2-byte sequence id, flag byte and extra
 * flag byte, written and read in that order.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class FriendFlagInfo implements Marshallable {
    public int appId;
    public int uid;
    public short seqId;
    public byte flag;
    public byte extraFlag;

    @Override
    public int size() {
        // 4 + 4 + 2 + 1 + 1 = 12, which always includes extraFlag.
        return 4 + 4 + 2 + 1 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {
        bin.putInt(appId);
        bin.putInt(uid);
        bin.putShort(seqId);
        bin.put(flag);
        bin.put(extraFlag);
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {
        try {
            appId = bout.getInt();
            uid = bout.getInt();
            seqId = bout.getShort();
            flag = bout.get();
            // extraFlag is read only when a byte remains. An 11-byte record therefore decodes
            // without error and leaves extraFlag unchanged (0 on a new object), even though
            // marshall and size always include it.
            if (bout.hasRemaining()) {
                extraFlag =bout.get();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
