/*
 * Decodes an activation reply of four ints, a short string and one more int, read in that fixed
 * order by unmarshall. Encoding is not supported, and toString lists every field for logging.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ActivationAck implements Marshallable {
    public static int typeId = 0x000be1c8;

    public int appId;
    public int uid;
    public int seqId;
    public int resCode;
    public String activationCode;

    public int addFee;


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
        // A read past the end raises BufferUnderflowException, which the catch rewraps as
        // InvalidProtocolData so callers handle one checked exception.
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            resCode = in.getInt();
            // ProtoUtil advances the buffer past the string, so addFee is read from the bytes that
            // follow it.
            activationCode = ProtoUtil.unMarshallShortString(in);
            addFee = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        String appIdStr = "appId(" + (appId & 0xFFFFFFFFl) + ") ";
        String uidStr = "uid(" + (uid & 0xFFFFFFFFl) + ") ";
        String seqIdStr = "seqId(" + (seqId & 0xFFFFFFFFl) + ") ";
        // resCode and addFee print as signed values, unlike the masked id fields.
        String resCodeStr = "resCode(" + resCode + ") ";
        String activationCodeStr = "ActivationCode(" + activationCode + ") ";
        String addFeeStr = "addFee(" + (addFee) + ") ";

        return appIdStr + uidStr + seqIdStr + resCodeStr + activationCodeStr + addFeeStr;
    }
}
