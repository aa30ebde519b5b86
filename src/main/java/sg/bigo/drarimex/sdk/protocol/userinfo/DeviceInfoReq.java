/*
 * Request carrying a sequence id, a short type, device id and model strings and a platform int,
 * written and read in that order. size cuts deviceId in place, and marshall writes the field as it
 * stands, so size must run before marshall for the shortened id to be sent.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class DeviceInfoReq implements Marshallable {

    public int seqId;
    public short type;
    public String deviceId;
    public String deviceModel;
    public int platform;

    @Override
    public int size() {
        // the device id is cut to at most 256 before its size is counted
        deviceId = ProtoUtil.limitLength(deviceId, 256);
        // The sum is 4 for seqId, 2 for type, the two string sizes from ProtoUtil, and 4 for
        // platform, in wire order.
        return 4 + 2 + ProtoUtil.calcMarshallSize(deviceId) + ProtoUtil.calcMarshallSize(deviceModel) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putShort(type);
        ProtoUtil.marshall(out, deviceId);
        ProtoUtil.marshall(out, deviceModel);
        out.putInt(platform);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            type = in.getShort();
            deviceId = ProtoUtil.unMarshallShortString(in);
            deviceModel = ProtoUtil.unMarshallShortString(in);
            // platform is read last, so a buffer that ends inside either string fails before this
            // field is reached.
            platform = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
