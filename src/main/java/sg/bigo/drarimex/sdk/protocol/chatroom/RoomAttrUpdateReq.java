/*
 * Send-only request that changes attributes of one room, keyed by short ids. size() truncates each
 * value in attrs in place, so calling it before marshall keeps the written map consistent with the
 * computed length. toString lists every entry through formatAttrs.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomAttrUpdateReq implements Marshallable {

    public int uid;
    public int seqId;
    public long roomId;
    /**
     * HashMap guarantees no order, so both the encoded entry order and the order formatAttrs
     * prints follow the map's iteration.
     */
    public HashMap<Short, String> attrs = new HashMap<>();

    @Override
    public int size() {
        // limit the attribute values to 256 before sizing them
        ProtoUtil.truncateMapValues(attrs, 256);
        // The first 8 is uid plus seqId and the second is roomId; calcMapSize adds the encoded
        // map.
        return 8 + 8 + ProtoUtil.calcMapSize(attrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        // String.class tells ProtoUtil the type of the map's values.
        ProtoUtil.marshallMap(out, attrs, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_WeihuiUpdateRoomAttrReq " +
                "uid=" + uid +
                ", seqId=" + seqId +
                ", roomId=" + roomId +
                ", map:" + formatAttrs();
    }

    private String formatAttrs() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Short, String> entry : attrs.entrySet()) {
            // Every entry ends with a comma, so two entries print as "key=1 value=a,key=2
            // value=b," and an empty map gives an empty string.
            sb.append("key=" + entry.getKey()).append(" value=").append(entry.getValue()).append(",");
        }
        return sb.toString();
    }

}
