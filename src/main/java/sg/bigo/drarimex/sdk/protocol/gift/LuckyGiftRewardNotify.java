/*
 * Decodes a lucky-gift reward notification: three ints, uid, vmTypeId and vmCount, followed by a
 * message string through ProtoUtil. toString prints the fields under snake-case labels.
 */
package sg.bigo.drarimex.sdk.protocol.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class LuckyGiftRewardNotify implements Marshallable {
    public int uid;
    public int vmTypeId;
    public int vmCount;
    public String msg;

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            vmTypeId = in.getInt();
            vmCount = in.getInt();
            // The message is the last field and starts right after the 12 bytes of ints. An
            // underflow anywhere in the read becomes InvalidProtocolData.
            msg = ProtoUtil.unmarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UserLuckyGiftRewardNotification{" +
                "uid=" + uid +
                ", vm_typeid=" + vmTypeId +
                ", vm_count=" + vmCount +
                ", msg='" + msg + '\'' +
                '}';
    }
}
