package sg.bigo.sdk.network.userproto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoMessage;

/**
 * Checks the PIN code typed for a phone with the LBS servers (uri 514327, answered by
 * PinCheckRes on 514583).
 */
public class PinCheckReq implements ProtoMessage {
    public int seqId;

    public int appId;

    public long telNo;

    public int pinCode;

    @Override
    public int size() {
        // Fixed size: three ints and one long, 4 + 4 + 8 + 4 = 20 bytes.
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Field order is the wire order; unmarshall reads in the same order.
        out.putInt(seqId);
        out.putInt(appId);
        out.putLong(telNo);
        out.putInt(pinCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            appId = in.getInt();
            telNo = in.getLong();
            pinCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
