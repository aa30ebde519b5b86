/*
 * Holds a uid, one relation byte and a string-to-string map, written as the int, then the byte,
 * then the map through ProtoUtil. Decoding reads them back in that order into the map made by the
 * constructor.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UserRelationInfo implements Marshallable {
    public int uid;
    public byte relation;
    public HashMap<String, String> infos;

    public UserRelationInfo() {
        // The map is created up front because unmarshall fills this existing instance instead of
        // assigning a new one.
        infos = new HashMap<String, String>();
    }

    public String toString() {
        // Masking with 4294967295L prints uid as an unsigned 32-bit value; for example, -1 prints
        // as 4294967295.
        return "[uid:" + (uid & 4294967295L) + ", relation:" + relation + ", infos:" + infos + "]";
    }

    @Override
    public int size() {
        // 5 is the 4-byte uid plus the relation byte. The map adds its ProtoUtil size.
        return 5 + ProtoUtil.sizeOf(infos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.put(relation);
        ProtoUtil.marshallMap(out, infos, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            relation = in.get();
            ProtoUtil.unmarshallMap(in, infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
