/*
 * Invite code confirmation response read as appId, uid and seqId, then two single bytes for
 * confirmStatus and resCode. It cannot be marshalled. A short buffer throws InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.invitecode;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class InviteCodeConfirmRes implements Marshallable {
    public int seqId;       //uint32
    /**
     * Holds -1 until unmarshall sets it; the byte read is sign-extended, so a wire value of 0xFF
     * also reads as -1.
     */
    public int confirmStatus = -1;       //int8
	public byte resCode;
	public int uid;
    public int appId;       //uint32

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            appId = buffer.getInt();
            uid = buffer.getInt();
            seqId = buffer.getInt();
            confirmStatus = buffer.get();
            resCode = buffer.get();
        } catch (BufferUnderflowException p) {
            throw new InvalidProtocolData(p);
        }
    }

    @Override
    public String toString() {
        // appId and uid are decoded but left out of this text.
        return "PCS_ConfirmInviteCodeRes seqid=" + seqId + " confirmStatus=" + confirmStatus + " resCode=" + resCode;
    }
}
