/*
 * Encodes client device and network details into a fixed binary layout for sending. It is
 * send-only: unmarshall throws UnsupportedOperationException. size must equal the byte count that
 * marshall writes, so a caller can allocate the buffer first. The two strings are the only
 * variable-length parts, and ProtoMarshaller both sizes and writes them.
 */
package sg.bigo.sdk.call.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallClientInfo implements Marshallable {

    // ----- special info -----
    public short flag;
    public short channelInfo;


    public int senderLongtitude;
    public int senderLatitude;
    public short linkdRtt;
    public byte wifiSig;

    public byte netType;
    public String mccmnc;
    public String model;
    public short protoVersion;
    public short location;
    public int serviceId;
    public int clientVer;

    public byte vipTrial;
    public byte emulatorBits;
    public byte calleePhoneType;
    public byte useMonthFee;

    public CallClientInfo() {
        // These defaults apply to each new instance. The other fields start at zero or null.
        protoVersion = 7;
        location = 0;
        vipTrial = 0;
        emulatorBits = 0;
        calleePhoneType = 0;
    }

    @Override
    public int size() {
        // The fixed part totals 32 bytes: four ints (16), five shorts (10) and six single bytes
        // (6). Any field added, removed or resized in marshall needs the same change here.
        return 4 * 4 + 2 * 4 + 4 + 1 + 1 + 1 + 1
                + ProtoMarshaller.calcMarshallSize(mccmnc)
                + ProtoMarshaller.calcMarshallSize(model);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The write order here is the wire layout. channelInfo and flag follow linkdRtt rather
        // than their declaration order, and the two strings sit between netType and protoVersion.
        out.putInt(senderLongtitude);
        out.putInt(senderLatitude);
        out.putShort(linkdRtt);
        out.putShort(channelInfo);
        out.putShort(flag);
        out.put(wifiSig);
        out.put(netType);
        ProtoMarshaller.marshall(out, mccmnc);
        ProtoMarshaller.marshall(out, model);
        out.putShort(protoVersion);
        out.putShort(location);
        out.putInt(serviceId);
        out.putInt(clientVer);
        out.put(vipTrial);
        out.put(emulatorBits);
        out.put(calleePhoneType);
        out.put(useMonthFee);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" senderLongtitude:" + senderLongtitude);
        sb.append(" senderLatitude:" + senderLatitude);
        sb.append(" linkdRTT:" + linkdRtt);
        sb.append(" channelInfo:" + channelInfo);
        sb.append(" wifisig:" + wifiSig);
        sb.append(" flag:" + flag);
        sb.append(" netType:" + netType);
        sb.append(" mccmnc:" + mccmnc);
        sb.append(" model:" + model);
        sb.append(" protoVersion:" + protoVersion);
        sb.append(" location:" + location);
        sb.append(" serviceId:" + serviceId);
        sb.append(" clientVer:" + clientVer);
        sb.append(" vip_trial:" + vipTrial);
        sb.append(" emulator_bits:" + emulatorBits);
        sb.append(" calleePhoneType:" + calleePhoneType);
        sb.append(" useMonthFee:" + useMonthFee);
        return sb.toString();
    }
}
