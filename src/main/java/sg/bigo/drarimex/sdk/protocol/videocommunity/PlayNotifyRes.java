/*
 * Decodes the reply to a play notice by reading uid, sequence id, video id and an int result, 20
 * bytes in all; size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class PlayNotifyRes implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long playVideoId;
    public int ret;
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
        // Reads follow wire order. If fewer than 20 bytes remain, BufferUnderflowException becomes
        // InvalidProtocolData, and the fields read so far stay set. ret is stored as received,
        // with no check on its value.
        try {
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.playVideoId = in.getLong();
            this.ret = in.getInt();
        }catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        // uid prints unsigned through the mask, while ret prints signed.
        return "PCS_KKPlayNotifyRes{" +
                "m_uId=" + (uid & 0xFFFFFFFFl) +
                ", seqId=" + seqId +
                ", m_uPlayVideoId=" + playVideoId +
                ", m_uRet=" + ret +
                '}';
    }
}
