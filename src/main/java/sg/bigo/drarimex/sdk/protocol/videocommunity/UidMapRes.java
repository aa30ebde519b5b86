/*
 * Decodes a reply holding a sequence id, the caller's uid, a result code and a map from integer
 * uid to a byte value, which ProtoUtil builds into uidMap. Size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class UidMapRes implements ProtocolMessage {

    public int myUid;
    public int seqId;
    public int res;
    public Map<Integer, Byte> uidMap = new HashMap<Integer, Byte>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // seqId comes before myUid on the wire, matching the write order in UidListReq; an
            // early end of buffer becomes InvalidProtocolData.
            seqId = in.getInt();
            myUid = in.getInt();
            res = in.getInt();
            ProtoUtil.unmarshallMap(in, uidMap, Integer.class, Byte.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(" seqId:").append(seqId & 0xFFFFFFFFl);
        // No colon follows res, so a result of 0 prints as " res0".
        sb.append(" res").append(res);
        sb.append(" map:").append(uidMap);

        return sb.toString();
    }

}
