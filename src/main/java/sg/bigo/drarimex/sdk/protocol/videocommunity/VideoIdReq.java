/*
 * Encodes a fixed 16-byte request naming a video: uid and seqId as 4-byte ints, followed by the
 * 8-byte videoId. Decoding throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class VideoIdReq implements ProtocolMessage {

    public int uid;
    
    public int seqId;
    
    public long videoId;

    @Override
    public int size() {
        return 4 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(videoId);
        
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public String toString() {
        // uid is masked so it prints unsigned, so a uid of -1 shows as 4294967295.
        return "uid:" + (uid & 0xFFFFFFFFL) + ", seqId:" + seqId + ", videoId:" + (videoId & 0xFFFFFFFFL);
    }

}
