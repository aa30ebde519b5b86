/*
 * Invite code confirmation request written as four ints (appId, uid, seqId and inviteCode)
 * followed by the type byte. It is send-only, since unmarshall throws.
 */
package sg.bigo.drarimex.sdk.protocol.invitecode;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class InviteCodeConfirmReq implements Marshallable {
    public int appId;       //uint32
    public int uid;
    public int seqId;       //uint32
    public int inviteCode;
    public byte type;

    @Override
    public int size() {
        // Four 4-byte ints plus one byte: 4 * 4 + 1 = 17, exactly what marshall writes.
        return 17;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(inviteCode);
        // type goes last, as a single byte.
        out.put(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_ConfirmInviteCodeReq appid=" + appId + " uid=" + uid + " seqid=" + seqId + " inviteCode=" + inviteCode + " type=" + type;
    }
}
