/*
 * Decodes a fixed 16-byte reply of four 32-bit integers. It is receive-only, so size and marshall
 * both throw UnsupportedOperationException.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;

public class AppSidUidResult implements sg.bigo.svcapi.proto.Marshallable {

    public int resCode;
    public int uid;
    public int sid;
    public int appId;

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
        try {
            // Wire order is appId, sid, uid, resCode, the reverse of the field declarations. A
            // buffer shorter than 16 bytes surfaces as InvalidProtocolData.
            appId = in.getInt();
            sid = in.getInt();
            uid = in.getInt();
            resCode = in.getInt();

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        String ret = "";
        ret += "mAppId:" + appId;
        // Masking prints sid unsigned, so -1 shows as 4294967295.
        ret += " mSid:" + (sid & 0xffffffffL);
        ret += " mUid:" + (uid & 0xffffffffL);
        ret += " mResCode:" + resCode;
        return ret;
    }
}
