// Stands in for the red-packet and module-entry servers of the app's chat-room module: it holds no red packets.
package standin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * The chat-room module's red packets, on its sessions. Red packets are paid, so sending one
 * (723337 → RedPacketPushResult 723593) is refused (500) and nothing is charged; the server holds
 * no packets: a room's packets (723849 → RedPacketListResponse 724105) are none (200), and a
 * packet's details (724361 → UserRedPacketListResponse 724617) or opening one (724873 →
 * RedPacketDetail 725129, its status the result) answer 504, no such packet. The module entries
 * (527901 → AppModuleEntryRes 528157, success 0) have red packets (101) open and the other modules
 * asked closed. Every answer is written as its unmarshall() reads it.
 */
final class RedPacketAnswers {
    static final int URI_PUSH_RED_PACKET = 723337;
    static final int URI_PUSH_RED_PACKET_RES = 723593;
    static final int URI_ROOM_RED_PACKETS = 723849;
    static final int URI_ROOM_RED_PACKETS_RES = 724105;
    static final int URI_QUERY_RED_PACKET = 724361;
    static final int URI_QUERY_RED_PACKET_RES = 724617;
    static final int URI_OPEN_RED_PACKET = 724873;
    static final int URI_OPEN_RED_PACKET_RES = 725129;
    static final int URI_MODULE_ENTRY = 527901;
    static final int URI_MODULE_ENTRY_RES = 528157;
    static final int MODULE_RED_PACKET = 101;
    /** No such red packet, as the module's screens name it. */
    static final int RES_NO_PACKET = 504;

    private RedPacketAnswers() {
    }

    static void register(StandInServer server) {
        RoomAnswers.on(server, URI_PUSH_RED_PACKET, RedPacketAnswers::pushRedPacket);
        RoomAnswers.on(server, URI_ROOM_RED_PACKETS, RedPacketAnswers::roomRedPackets);
        RoomAnswers.on(server, URI_QUERY_RED_PACKET, RedPacketAnswers::queryRedPacket);
        RoomAnswers.on(server, URI_OPEN_RED_PACKET, RedPacketAnswers::openRedPacket);
        RoomAnswers.on(server, URI_MODULE_ENTRY, RedPacketAnswers::moduleEntry);
    }

    /** The request header (appId, seq, uid, room), written again at the head of the answer. */
    private static ByteBuffer header(ByteBuffer body) {
        ByteBuffer out = RoomAnswers.out();
        out.putInt(body.getInt());
        out.putInt(body.getInt());
        out.putInt(body.getInt());
        out.putLong(body.getLong());
        return out;
    }

    /** RedPacketPushRequest (header, type, money type, money, shares, message): refused, unpaid. */
    private static void pushRedPacket(Peer from, ByteBuffer body) throws Exception {
        ByteBuffer out = header(body);
        int type = body.getInt();
        body.getInt();
        body.getInt();
        body.getInt();
        String msg = ProtoUtil.readString(body);
        ProtoUtil.marshall(out, "");
        out.putInt(type);
        ProtoUtil.marshall(out, msg);
        out.putInt(GiftAnswers.RES_REFUSED);
        ProtoUtil.marshall(out, "");
        RoomAnswers.send(from, URI_PUSH_RED_PACKET_RES, out);
    }

    /** RedPacketBaseRequest (header) → RedPacketListResponse: none. */
    private static void roomRedPackets(Peer from, ByteBuffer body) {
        ByteBuffer out = header(body);
        out.putInt(GiftAnswers.RES_OK);
        ProtoUtil.marshall(out, "");
        out.putInt(0);
        RoomAnswers.send(from, URI_ROOM_RED_PACKETS_RES, out);
    }

    /** RedPacketQueryRequest (header, packet) → UserRedPacketListResponse: no such packet. */
    private static void queryRedPacket(Peer from, ByteBuffer body) throws Exception {
        int appId = body.getInt();
        int seq = body.getInt();
        int uid = body.getInt();
        long roomId = body.getLong();
        String packetId = ProtoUtil.readString(body);
        ByteBuffer out = RoomAnswers.out();
        out.putInt(appId);
        out.putInt(seq);
        out.putInt(uid);
        out.putInt(0);
        out.putLong(roomId);
        ProtoUtil.marshall(out, packetId);
        out.putInt(0);
        ProtoUtil.marshall(out, "");
        out.putInt(0);
        out.putInt(0);
        out.putInt(RES_NO_PACKET);
        ProtoUtil.marshall(out, "");
        out.putInt(0);
        RoomAnswers.send(from, URI_QUERY_RED_PACKET_RES, out);
    }

    /** RedPacketOpenRequest (header, packet) → RedPacketDetail: no such packet, nothing taken. */
    private static void openRedPacket(Peer from, ByteBuffer body) throws Exception {
        ByteBuffer out = header(body);
        ProtoUtil.marshall(out, ProtoUtil.readString(body));
        out.putInt(0);
        out.putInt(RES_NO_PACKET);
        out.putInt(0);
        out.putInt(0);
        RoomAnswers.send(from, URI_OPEN_RED_PACKET_RES, out);
    }

    /** AppModuleEntryReq (appId, seq, uid, platform, version, modules, data) → AppModuleEntryRes. */
    private static void moduleEntry(Peer from, ByteBuffer body) throws Exception {
        int appId = body.getInt();
        int seq = body.getInt();
        body.getInt();
        body.getShort();
        ProtoUtil.readString(body);
        List<Integer> modules = new ArrayList<>();
        ProtoUtil.unMarshall(body, modules, Integer.class);
        Map<Integer, Byte> open = new LinkedHashMap<>();
        for (int module : modules) {
            open.put(module, (byte) (module == MODULE_RED_PACKET ? 1 : 0));
        }
        ByteBuffer out = RoomAnswers.out();
        out.putInt(appId);
        out.putInt(seq);
        ProtoUtil.marshall(out, open, Byte.class);
        out.put((byte) 0);
        RoomAnswers.send(from, URI_MODULE_ENTRY_RES, out);
    }
}
