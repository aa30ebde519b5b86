/*
 * Decodes a 12-byte reply to a user-info update: uid, seqId and result as consecutive 4-byte ints.
 * Only unmarshall works; size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class UpdateUserInfoRes implements ProtocolMessage {

    public int uid;
    
    public int seqId;
    
    public int result;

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
        // If fewer than 12 bytes remain, one of the getInt calls underflows, which is rethrown as
        // InvalidProtocolData with the earlier fields already set.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            result = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The labels used here for uid and result differ from the field names.
        return "PCS_KKUpdateUserInfoRes{" +
                "m_uId=" + uid +
                ", seqId=" + seqId +
                ", m_uRet=" + result +
                '}';
    }
}
