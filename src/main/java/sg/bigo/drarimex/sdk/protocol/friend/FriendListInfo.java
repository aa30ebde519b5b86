/*
 * Incremental friend list record with an app id, uid, 2-byte sequence id and 8-byte timestamp,
 * followed by a list of added uids, a list of removed uids and a map from uid to remark text.
 * ProtoUtil encodes the three collections in the same order on both sides. They are created with
 * the object, so marshall and unmarshall always have instances to work on.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class FriendListInfo implements Marshallable {
    public int appId;
    public int uid;
    public short seqId;
    public long timestamp;
    public ArrayList<Long> addedUids = new ArrayList<Long>();
    public ArrayList<Long> removedUids = new ArrayList<Long>();
    public Map<Long, String> remarks = new HashMap<Long, String>();

    @Override
    public int size() {
        // The fixed part is 4 + 4 + 2 + 8 = 18 bytes, plus ProtoUtil's size for each of the three
        // collections.
        return 4 + 4 + 2 + 8 + ProtoUtil.calcMarshallSize(addedUids) + ProtoUtil.calcMarshallSize(removedUids) + ProtoUtil.calcMarshallSize(remarks);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {
        bin.putInt(appId);
        bin.putInt(uid);
        bin.putShort(seqId);
        bin.putLong(timestamp);
        ProtoUtil.marshall(bin, addedUids, Long.class);
        ProtoUtil.marshall(bin, removedUids, Long.class);
        // For the map, only the value type is passed here. unmarshall names both the Long key type
        // and the String value type.
        ProtoUtil.marshall(bin, remarks, String.class);
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {
        try {
            appId = bout.getInt();
            uid = bout.getInt();
            seqId = bout.getShort();
            timestamp = bout.getLong();

            // Decoding fills the collection objects already held in the fields and does not assign
            // new ones.
            ProtoUtil.unMarshall(bout, addedUids, Long.class);
            ProtoUtil.unMarshall(bout, removedUids, Long.class);
            ProtoUtil.unMarshall(bout, remarks, Long.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
