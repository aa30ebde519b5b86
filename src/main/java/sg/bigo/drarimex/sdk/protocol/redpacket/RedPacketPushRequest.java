package sg.bigo.drarimex.sdk.protocol.redpacket;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Sends a red packet into a room: the request header, then its kind, the virtual money it is paid
 * in, its total (hundredths), the number of shares and its message. Answered by RedPacketPushResult.
 */
public class RedPacketPushRequest extends RedPacketBaseRequest {
    public int type;
    public int srcVmTypeId;
    public int packetMoney;
    public int packetNum;
    public String packetMsg;

    @Override
    public int size() {
        // 16 covers the four ints: type, srcVmTypeId, packetMoney and packetNum. packetMsg is
        // sized by the same helper family that writes it.
        return super.size() + 16 + ProtoUtil.calcMarshallSize(packetMsg);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The request header goes first, then this message's fields.
        super.marshall(out);
        out.putInt(type);
        out.putInt(srcVmTypeId);
        out.putInt(packetMoney);
        out.putInt(packetNum);
        ProtoUtil.marshall(out, packetMsg);
        return out;
    }

    @Override
    public String toString() {
        return super.toString() + "type(" + type + ") src_vm_typeid(" + srcVmTypeId + ") packet_money("
                + packetMoney + ") packet_num(" + packetNum + ") packet_msg(" + packetMsg + ")";
    }
}
