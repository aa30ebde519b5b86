package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * //认证信息
 * struct AuthInfo {
 * uint32_t appId;
 * uint64_t telNo;
 * uint32_t seqId;
 * string inviteCode;
 * uint16_t remain;
 * uint8_t resCode;
 * }
 */
public class AuthInfo implements Marshallable {

    public int appId;
    public long telNo;
    public int seqId;
    public String inviteCode;
    public short remain;
    public byte resCode;

    @Override
    public int size() {
        // Fixed part is 4 + 8 + 4 + 2 + 1 = 19 bytes plus the encoded inviteCode; this must match
        // marshall field for field.
        return 4 + 8 + 4 + ProtoUtil.size(inviteCode) + 2 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putLong(telNo);
        out.putInt(seqId);
        // Field order here is the wire order and must match unmarshall exactly, since nothing on
        // the wire marks where a field starts.
        ProtoUtil.write(out, inviteCode);
        out.putShort(remain);
        out.put(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer surfaces as InvalidProtocolData rather than a runtime exception; fields
        // read before the failure keep their new values.
        try {
            appId = in.getInt();
            telNo = in.getLong();
            seqId = in.getInt();
            inviteCode = ProtoUtil.readString(in);
            remain = in.getShort();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
