package sg.bigo.drarimex.sdk.proto.messages;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * //认证信息
 * struct AuthInfo {
 * uint32_t uid;
 * uint64_t seqId;
 * uint32_t appId;
 * string phoneNo;
 * uint16_t flagBits;
 * uint8_t authType;
 * }
 */
public class AuthInfo implements Marshallable {

    public int uid;
    public long seqId;
    public int appId;
    public String phoneNo;
    public short flagBits;
    public byte authType;

    @Override
    public int size() {
        // Fixed part is 4 + 8 + 4 + 2 + 1 = 19 bytes plus the encoded phoneNo; this must match
        // marshall field for field.
        return 4 + 8 + 4 + ProtoUtil.size(phoneNo) + 2 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putLong(seqId);
        out.putInt(appId);
        // Field order here is the wire order and must match unmarshall exactly, since nothing on
        // the wire marks where a field starts.
        ProtoUtil.write(out, phoneNo);
        out.putShort(flagBits);
        out.put(authType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer surfaces as InvalidProtocolData rather than a runtime exception; fields
        // read before the failure keep their new values.
        try {
            uid = in.getInt();
            seqId = in.getLong();
            appId = in.getInt();
            phoneNo = ProtoUtil.readString(in);
            flagBits = in.getShort();
            authType = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
