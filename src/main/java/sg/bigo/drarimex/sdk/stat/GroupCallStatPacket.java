/*
 * Builds a group call statistics record for the wire. fromStat copies fixed fields out of a
 * GroupCallStat and turns its values into two keyed maps, one of int values and one of byte
 * arrays. size and marshall then measure and write the record. fromStat has to run first;
 * otherwise both maps are null and marshall writes a zero count for each map. Decoding is not
 * supported.
 */
package sg.bigo.drarimex.sdk.stat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshallable;

public class GroupCallStatPacket implements ProtoMarshallable {

    public static int version = 1;
    private int uid;
    private int sid;
    private int appType;
    private short mediaType;
    private short netType;
    private short protoType; // 统计协议类型，通话统计为5

    private HashMap<Short, Integer> intParams;
    private HashMap<Short, byte[]> bytesParams;

    private int sequence;

    /**
     * Set to 1 by fromStat and sent under int key 142.
     */
    private int hasStat = 0;

    public void fromStat(GroupCallStat stat) {
        hasStat = 1;
        this.uid = stat.uid;
        this.sid = (int) stat.gid;
        this.appType = stat.appType;
        this.mediaType = stat.mediaType;
        this.netType = stat.netType;
        this.protoType = 5;

        intParams = new HashMap<>();
        intParams.put((short) 142, hasStat);
        intParams.put((short) 0, stat.endReason);
        intParams.put((short) 139, stat.loginStartTs);
        intParams.put((short) 140, stat.loginRoomTs);
        intParams.put((short) 141, stat.joinGroupCallTs);
        intParams.put((short) 105, stat.joinGroupChannelTs);
        intParams.put((short) 106, stat.loginMsTs);
        intParams.put((short) 107, stat.firstVoiceTime);
        intParams.put((short) 109, stat.brokenCount);
        intParams.put((short) 108, stat.brokenTime);
        intParams.put((short) 110, stat.allTime);
        intParams.put((short) 112, stat.isNetworkAvailable ? 1 : 0);
        intParams.put((short) 113, stat.isLinkdConnected ? 1 : 0);
        intParams.put((short) 115, 1);
        intParams.put((short) 116, stat.appVersion);
        if (stat.isDebug) {
            intParams.put((short) 117, 1);
        }
        // Extras are put after the fixed keys, so an extra that reuses a key such as 0 or 110
        // replaces the fixed value.
        for (Map.Entry<Short, Integer> e : stat.extras.entrySet()) {
            intParams.put(e.getKey(), e.getValue());
        }

        bytesParams = new HashMap<>();
        // The map holds the stat's own arrays, not copies, so later changes to those arrays show
        // up when marshalling.
        for (Map.Entry<Short, byte[]> e : stat.infoMap.entrySet()) {
            bytesParams.put(e.getKey(), e.getValue());
        }

        sequence = stat.mSequence;
    }

    @Override
    public int size() {
        // Example: 3 int entries and one 10-byte array give 4 + 18 + 4 + 14 + 18 + 4 = 62 bytes.
        int fix = 4 /* intParams.len */;
        if (intParams != null && intParams.size() > 0) {
            fix += intParams.size() * 6;
        }
        fix += 4/* bytesParams.len */;
        if (bytesParams != null && bytesParams.size() > 0) {
            for (byte[] v : bytesParams.values()) {
                fix += 4 + v.length;
            }
        }
        // The 18 bytes are uid, sid and appType at 4 each plus mediaType, netType and protoType at
        // 2 each; the last 4 are sequence.
        fix += 18;
        fix += 4;
        return fix;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Fixed fields and maps are interleaved: netType sits between the two maps and protoType
        // after them. Keep size in step if anything moves.
        out.putInt(uid);
        out.putInt(sid);
        out.putInt(appType);
        out.putShort(mediaType);

        if (intParams != null && intParams.size() > 0) {
            out.putInt(intParams.size());
            // HashMap order is unspecified, so entry order on the wire can vary. Each entry
            // carries its own short key followed by an int.
            for (Map.Entry<Short, Integer> e : intParams.entrySet()) {
                out.putShort(e.getKey());
                out.putInt(e.getValue());
            }
        } else {
            out.putInt(0);
        }

        out.putShort(netType);

        if (bytesParams != null && bytesParams.size() > 0) {
            out.putInt(bytesParams.size());
            for (Map.Entry<Short, byte[]> e : bytesParams.entrySet()) {
                out.putShort(e.getKey());
                // Each byte entry is the key, a 2-byte length, then the bytes, which is the 4 +
                // length counted in size.
                out.putShort((short) e.getValue().length);
                out.put(e.getValue());
            }
        } else {
            out.putInt(0);
        }

        out.putShort(protoType);

        out.putInt(sequence);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

}
