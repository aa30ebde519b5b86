package sg.bigo.sdk.network.keyexchange.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * A new cookie from the server (uri 516119).
 */
public class PCS_CookieRes implements Marshallable {
    public static final byte RES_SUCCESS = 0;

    public byte resCode;
    public byte[] cookie;

    @Override
    public int size() {
        // One byte for the result code, then the cookie with its length prefix.
        return 1 + ProtoMarshaller.calcMarshallSize(cookie);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.put(resCode);
        ProtoMarshaller.marshall(out, cookie);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A packet cut short is reported as InvalidProtocolData.
        try {
            resCode = in.get();
            cookie = ProtoMarshaller.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only the cookie's length is printed, so the cookie bytes never reach the log.
        return "PCS_CookieRes[" + "resCode=" + resCode + "," + "cookie.len=" + (cookie == null ? 0 : cookie.length) + "]";
    }
}
