/*
 * Outbound request carrying a room id and two integer uid lists. size() and marshall() cover the
 * same fields in the same order, while unmarshall throws IllegalArgumentException.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomUidBatch implements Marshallable {

    public int seqId;
    public int extraInt;
    public long roomId;
    public List<Integer> uidList;
    public List<Integer> fanUidList;

    public RoomUidBatch() {
    }

    @Override
    public int size() {
        // int + int + long + uidList + fanUidList
        return 16 + ProtoUtil.calcCollectionSize(uidList) + ProtoUtil.calcCollectionSize(fanUidList);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(extraInt);
        bb.putLong(roomId);
        // uidList is written before fanUidList, so swapping these two lines would swap their
        // meaning for the reader.
        ProtoUtil.marshallCollection(bb, uidList, Integer.class);
        ProtoUtil.marshallCollection(bb, fanUidList, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new IllegalArgumentException("Unsupport unmashall");
    }
}
