/*
 * Name response with the same wire layout as FriendNameReq: app id, uid and sequence id as 4-byte
 * ints, then the ProtoUtil-encoded name, in that order for writing, reading and size().
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class FriendNameRes implements Marshallable {
    public int appId;
    public int uid;
    public int seqId;
    public String name;

    @Override
    public int size() {
        // 12 fixed bytes plus the encoded size of the name.
        return 4 + 4 + 4 + ProtoUtil.calcMarshallSize(name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {
        bin.putInt(appId);
        bin.putInt(uid);
        bin.putInt(seqId);
        ProtoUtil.marshall(bin, name);
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {
        try {
            appId = bout.getInt();
            uid = bout.getInt();
            seqId = bout.getInt();
            name = ProtoUtil.unMarshallString(bout);
        } catch (BufferUnderflowException e) {
            // A buffer shorter than the fixed part or the name raises InvalidProtocolData. Fields
            // read before the failure stay overwritten.
            throw new InvalidProtocolData(e);
        }
    }
}
