package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * Answer to the UDP channel login (uri 4375): 200 success.
 */
public class PCS_UdpLoginRes implements Marshallable {
    public int resCode;

    @Override
    public int size() {
        // A 4-byte result code, where 200 means the UDP channel login succeeded. Short buffers
        // become InvalidProtocolData.
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_UdpLoginRes[" + "resCode=" + resCode + "]";
    }
}
