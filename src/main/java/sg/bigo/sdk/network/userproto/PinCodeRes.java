package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

/**
 * The answer to a PinCodeReq (uri 514071): 0 when the code was sent, with the length of the code
 * and the template of the SMS that carries it.
 */
public class PinCodeRes implements ProtoMessage {
    public int resCode;

    public int seqId;

    public long telNo;

    public int codeLength;

    public String smsTemplate;

    @Override
    public int size() {
        // 20 fixed bytes (resCode, seqId and codeLength at 4 each, telNo at 8) plus the marshalled
        // size of the template string.
        return 20 + ProtoMarshaller.calcMarshallSize(smsTemplate);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(seqId);
        out.putLong(telNo);
        out.putInt(codeLength);
        ProtoMarshaller.marshall(out, smsTemplate);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The fields are read in the order marshall writes them. The template comes last
            // because its length varies.
            resCode = in.getInt();
            seqId = in.getInt();
            telNo = in.getLong();
            codeLength = in.getInt();
            smsTemplate = ProtoMarshaller.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            // A truncated packet becomes InvalidProtocolData, and the fields read before the cut
            // keep their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
