package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMessage;

/**
 * Asks the LBS servers to send a PIN code to a phone by SMS (uri 513815, answered by PinCodeRes
 * on 514071); type tells what the code is for (1 sign-up, 2 password reset).
 */
public class PinCodeReq implements ProtoMessage {
    public int seqId;

    public int appId;

    public long telNo;

    public int type;

    @Override
    public int size() {
        // Fixed size: seqId, appId and type take 4 bytes each and telNo takes 8, so 4 + 4 + 8 + 4
        // = 20.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The write order is the wire order, and unmarshall must read the fields in exactly this
        // order.
        out.putInt(seqId);
        out.putInt(appId);
        out.putLong(telNo);
        out.putInt(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            telNo = in.getLong();
            type = in.getInt();
        } catch (BufferUnderflowException e) {
            // A short buffer is reported as bad protocol data, not as a runtime exception.
            throw new InvalidProtocolData(e);
        }
    }
}
