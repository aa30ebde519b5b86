/*
 * Encodes a phone login request and is send-only. marshall() writes longs, shorts and ints
 * directly and hands byte arrays and strings to ProtoMarshaller, in an order that differs from the
 * field declarations. size() must count exactly the same bytes.
 */
package sg.bigo.sdk.network.userproto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoMarshaller;
import sg.bigo.svcapi.proto.ProtoMessage;

public class PhoneLoginReq implements ProtoMessage {

    public long telNo;

    public short reserved = 0;

    public byte[] cookie;

    public int reqId;

    public String deviceId;

    public String pinCode;

    public int flag;

    public byte[] sign;

    public short lang;

    public String devName;

    public int extra;

    @Override
    public int size() {
        // The fixed bytes total 24: telNo 8, lang 2, reqId 4, reserved 2, flag 4 and extra 4. The
        // rest comes from the two byte arrays (cookie, sign) and the three strings.
        return 8 + ProtoMarshaller.calcMarshallSize(cookie) + ProtoMarshaller.calcMarshallSize(sign) + 2 + 4 + ProtoMarshaller.calcMarshallSize(deviceId) + ProtoMarshaller.calcMarshallSize(devName)
                + 2 + ProtoMarshaller.calcMarshallSize(pinCode) + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.telNo);
        ProtoMarshaller.marshall(out, cookie);
        ProtoMarshaller.marshall(out, sign);
        out.putShort(this.lang);
        out.putInt(this.reqId);
        ProtoMarshaller.marshall(out, this.deviceId);
        ProtoMarshaller.marshall(out, this.devName);
        out.putShort(this.reserved);
        ProtoMarshaller.marshall(out, this.pinCode);
        out.putInt(this.flag);
        out.putInt(this.extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Prints only the numeric fields. reqId is masked so it prints as unsigned.
        return "telNo=" + telNo + ", lang=" + (int) lang + ", reqId=" + (reqId & 0xFFFFFFFFL) + ", flag=" + flag;
    }
}
