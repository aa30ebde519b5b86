package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

/**
 * The answer to a PinCheckReq (uri 514583): 0 when the code is right, with a temporary cookie
 * for the sign-up steps that follow and the salt of the phone's account.
 */
public class PinCheckRes implements ProtoMessage {
    public int resCode;

    public int seqId;

    public long telNo;

    public byte[] tempCookie;

    public byte[] salt;

    @Override
    public int size() {
        // 16 fixed bytes for two ints and a long, plus each array's marshalled size.
        return 16 + ProtoMarshaller.calcMarshallSize(tempCookie) + ProtoMarshaller.calcMarshallSize(salt);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Field order is the wire order; unmarshall reads the same sequence.
        out.putInt(resCode);
        out.putInt(seqId);
        out.putLong(telNo);
        ProtoMarshaller.marshall(out, tempCookie);
        ProtoMarshaller.marshall(out, salt);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            seqId = in.getInt();
            telNo = in.getLong();
            // Both arrays are read with unMarshallShortByteArray, in the order marshall writes
            // them.
            tempCookie = ProtoMarshaller.unMarshallShortByteArray(in);
            salt = ProtoMarshaller.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            // A packet cut short anywhere, the arrays included, becomes InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
}
