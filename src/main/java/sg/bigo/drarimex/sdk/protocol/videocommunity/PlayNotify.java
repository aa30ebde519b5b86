/*
 * Builds a fixed 20-byte notice that a user played a video: uid, sequence id, the 64-bit video id
 * and a play-time int, written in that order. It can be encoded but not decoded.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class PlayNotify implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long playVideoId;
    public int playTime;

    @Override
    public int size() {
        // 4 + 4 + 8 + 4 = 20 bytes, which matches the four puts in marshall.
        return 4 + 4 + 8 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.putLong(this.playVideoId);
        out.putInt(this.playTime);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // uid is masked so it prints unsigned, for example -2 shows as 4294967294; seqId and
        // playTime print signed.
        return "PCS_KKPlayNotify{" +
                "m_uId=" + (uid & 0xFFFFFFFFl) +
                ", seqId=" + seqId +
                ", m_uPlayVideoId=" + playVideoId +
                ", m_uPlayTime=" + playTime +
                '}';
    }
}
