/*
 * Builds an outbound request carrying two user ids, a request id and a group id, written as a
 * fixed 20-byte record. Only the encode direction works, because decoding throws.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * 转让当前random房间的房主
 * */
public class AttornRandomRoomOwnerReq implements Marshallable {
    public int uid;
    public int rcvUid;
    public int reqId;
    public long gid;
    
    public AttornRandomRoomOwnerReq() {
    }
    
    @Override
    public int size() {
        // Three 4-byte ints plus the 8-byte gid give 4 + 4 + 4 + 8 = 20, which matches exactly
        // what marshall writes.
        return 20;
    }
    
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The wire order is uid, rcvUid, reqId, gid. The caller must pass a buffer with at least
        // size() bytes remaining, or ByteBuffer throws BufferOverflowException.
        out.putInt(uid);
        out.putInt(rcvUid);
        out.putInt(reqId);
        out.putLong(gid);
        return out;
    }
    
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
    @Override
    public String toString() {
        return "PCS_AttornRandomRoomOwner uid:" + uid + " rcv_uid:" + rcvUid
                + " reqId:"+reqId+" gid:"+gid;
    }
}
