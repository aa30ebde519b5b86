/*
 * Decodes a 12-byte reply to a video action: seqId, myUid and res as 4-byte ints. Size and
 * marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class VideoActionRes implements ProtocolMessage {

    public int myUid;
    public int seqId;
    public int res;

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
            // seqId is read before myUid, unlike the field declarations; swapping these reads
            // would mix up the two values silently, since both are plain ints.
            seqId = in.getInt();
            myUid = in.getInt();
            res = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // seqId and myUid print unsigned, and the labels have no colon, so a seqId of 7 shows as "
        // seqId7".
        sb.append(" seqId").append(seqId & 0xFFFFFFFFl);
        sb.append(" myUid").append(myUid & 0xFFFFFFFFl);
        sb.append(" res").append(res);

        return sb.toString();
    }

}
