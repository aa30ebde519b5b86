/*
 * Outbound request that pairs uid, seq, gid and extra with a map from integer keys to lists of
 * integers. marshall writes the four fixed fields and then the map, encoding each value through
 * the nested IntegerList type, and size() adds up the same parts. toString prints seq, gid and
 * every group for logs. Decoding of the outer message is refused, though IntegerList can decode
 * itself.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupSeqMap implements Marshallable {

    public int uid;
    public int seq;
    public long gid;
    public int extra;
    public HashMap<Integer, IntegerList> groups;

    public GroupSeqMap() {
        // The map starts empty so that size, marshall and toString can run before any group is
        // added.
        groups = new HashMap<Integer, IntegerList>();
    }

    @Override
    public int size() {
        // There are 20 fixed bytes (uid 4, seq 4, gid 8, extra 4), followed by the map as
        // ProtoUtil sizes it.
        return 4 + 4 + 8 + 4 + ProtoUtil.calcMapSize(groups);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(uid);
        bb.putInt(seq);
        bb.putLong(gid);
        bb.putInt(extra);
        ProtoUtil.marshallMap(bb, groups, IntegerList.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("").append(" seq").append(seq);
        sb.append(" gid:").append(gid);
        // HashMap iteration order is unspecified, so the order of groups in this text can differ
        // from run to run.
        for (Map.Entry<Integer, IntegerList> e : groups.entrySet()) {
            sb.append(" {").append(e.getKey()).append(":").append(e.getValue()).append("}");
        }
        return sb.toString();
    }

    public static class IntegerList implements Marshallable {
        public ArrayList<Integer> values;
        
        public IntegerList() {
            values = new ArrayList<Integer>();
        }

        @Override
        public int size() {
            return ProtoUtil.calcCollectionSize(values);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer bb) {
            ProtoUtil.marshallCollection(bb, values, Integer.class);
            return bb;
        }

        @Override
        public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
            ProtoUtil.unmarshallCollection(bb, values, Integer.class);
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i : values) {
                // The builder holds only "[" before the first number, so a comma is added only
                // from the second value on. For example, values 3 and 7 give [3,7], and an empty
                // list gives [].
                if (sb.length() > 1) {
                    sb.append(",");
                }
                sb.append(i);
            }
            sb.append("]");
            return sb.toString();
        }
    }
    
}
