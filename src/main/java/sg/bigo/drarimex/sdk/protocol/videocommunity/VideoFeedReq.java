/*
 * Encodes a fixed 17-byte feed request: a type byte, then startNum, fetchCount, seqId and
 * timestamp as 4-byte ints. Decoding throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class VideoFeedReq implements ProtocolMessage {

    public int seqId;
    public byte type;
    public int startNum;
    public int fetchCount;
    public int timestamp;

    @Override
    public int size() {
        // One type byte plus four ints gives 17, matching the five writes in marshall.
        return 1 + 4 + 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The type byte goes first and seqId comes third, not in field order; this sequence is the
        // wire layout.
        out.put(type);
        out.putInt(startNum);
        out.putInt(fetchCount);
        out.putInt(seqId);
        out.putInt(timestamp);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(" type:").append(type);
        sb.append(" startNum:").append(startNum);
        sb.append(" fetchCount:").append(fetchCount);
        sb.append(" seqId:").append(seqId & 0xFFFFFFFFl);
        sb.append(" timestamp:").append(timestamp);

        return sb.toString();
    }

}
