// Stands in for the gift, recharge and ranking servers of the app's chat-room module: no gifts are given, the lists are empty.
package standin;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.gift.GetGiftGroupReq;

/**
 * The chat-room module's gift and ranking requests, on its sessions: the lists (gift exchange
 * history, the user's gifts, the hello ranking) are empty and the counts nothing; nothing is on
 * sale (the gift groups and the recharge products are empty); a room's gift report stops the
 * asking (201); giving a gift is paid, so it is refused and nothing is granted.
 * The success code of these answers is 200. Every answer is written as its unmarshall() reads it.
 */
final class GiftAnswers {
    static final int URI_GIFTS_BY_UID = 716937;
    static final int URI_GIFTS_BY_UID_RES = 717193;
    static final int URI_GIVE_GIFT = 717449;
    static final int URI_GIVE_GIFT_RES = 717705;
    static final int URI_REPORT_ROOM_GIFT = 718217;
    static final int URI_REPORT_ROOM_GIFT_RES = 718473;
    static final int URI_EXCHANGE_HISTORY = 718729;
    static final int URI_EXCHANGE_HISTORY_RES = 718985;
    static final int URI_RANKING = 719241;
    static final int URI_RANKING_RES = 719497;
    static final int URI_USER_GIFTS = 719753;
    static final int URI_USER_GIFTS_RES = 720009;
    static final int URI_HELLO_LIST = 721289;
    static final int URI_HELLO_LIST_RES = 721545;
    static final int URI_GIFT_GROUPS = 721801;
    static final int URI_GIFT_GROUPS_RES = 722057;
    static final int URI_RECHARGE_LIST = 722313;
    static final int URI_RECHARGE_LIST_RES = 722569;

    static final int RES_OK = 200;
    /** The room's gift report: nothing to tell, ask no more. */
    static final int RES_STOP_ASKING = 201;
    static final int RES_REFUSED = 500;

    private GiftAnswers() {
    }

    static void register(StandInServer server) {
        RoomAnswers.on(server, URI_GIFTS_BY_UID, GiftAnswers::giftsByUid);
        RoomAnswers.on(server, URI_GIVE_GIFT, GiftAnswers::giveGift);
        RoomAnswers.on(server, URI_REPORT_ROOM_GIFT, GiftAnswers::reportRoomGift);
        RoomAnswers.on(server, URI_EXCHANGE_HISTORY, GiftAnswers::exchangeHistory);
        RoomAnswers.on(server, URI_RANKING, GiftAnswers::ranking);
        RoomAnswers.on(server, URI_USER_GIFTS, (from, body) -> emptyList(from, body, URI_USER_GIFTS_RES));
        RoomAnswers.on(server, URI_GIFT_GROUPS, (from, body) -> emptyList(from, body, URI_GIFT_GROUPS_RES));
        RoomAnswers.on(server, URI_RECHARGE_LIST, (from, body) -> emptyList(from, body, URI_RECHARGE_LIST_RES));
        RoomAnswers.on(server, URI_HELLO_LIST, GiftAnswers::helloList);
    }

    /** GiftInfoReq (appid, seq, uid, room) → GetGiftsByUidRes: no flowers sent or received. */
    private static void giftsByUid(Peer from, ByteBuffer body) {
        body.getInt();
        int seq = body.getInt();
        int uid = body.getInt();
        ByteBuffer out = RoomAnswers.out();
        out.putInt(seq);
        out.putInt(uid);
        out.putInt(RES_OK);
        ProtoUtil.marshall(out, "");
        out.putInt(0);
        out.putInt(0);
        out.putInt(0);
        RoomAnswers.send(from, URI_GIFTS_BY_UID_RES, out);
    }

    /** GiveGiftReq (appId, seq, from, to, type, count, room) → RoomGiftInfoRes: refused, nothing granted. */
    private static void giveGift(Peer from, ByteBuffer body) {
        body.getInt();
        int seq = body.getInt();
        body.getInt();
        body.getInt();
        int type = body.getInt();
        ByteBuffer out = RoomAnswers.out();
        out.putInt(seq);
        out.putInt(RES_REFUSED);
        ProtoUtil.marshall(out, "");
        out.putInt(type);
        out.putInt(0);
        out.putInt(0);
        out.putInt(0);
        RoomAnswers.send(from, URI_GIVE_GIFT_RES, out);
    }

    /** ReportRoomGiftInfoReq (appId, seq, uid, room, ...) → ReportRoomGiftRes 201, no flowers. */
    private static void reportRoomGift(Peer from, ByteBuffer body) {
        body.getInt();
        int seq = body.getInt();
        int uid = body.getInt();
        long roomId = body.getLong();
        ByteBuffer out = RoomAnswers.out();
        out.putInt(seq);
        out.putInt(uid);
        out.putLong(roomId);
        out.putInt(RES_STOP_ASKING);
        ProtoUtil.marshall(out, "");
        out.putInt(0);
        out.putInt(0);
        RoomAnswers.send(from, URI_REPORT_ROOM_GIFT_RES, out);
    }

    /** GetGiftExchangeHistoryReq (appid, seq, uid, type, page, limit, time) → GetGiftExchangeHistoryAck, empty. */
    private static void exchangeHistory(Peer from, ByteBuffer body) {
        int appId = body.getInt();
        int seq = body.getInt();
        int uid = body.getInt();
        ByteBuffer out = RoomAnswers.out();
        out.putInt(appId);
        out.putInt(seq);
        out.putInt(uid);
        out.putLong(0L);
        out.putInt(RES_OK);
        ProtoUtil.marshall(out, "");
        out.putInt(0);
        RoomAnswers.send(from, URI_EXCHANGE_HISTORY_RES, out);
    }

    /** GetGiftGroupReq → GetRankingListRes: no place on the gift board. */
    private static void ranking(Peer from, ByteBuffer body) throws Exception {
        GetGiftGroupReq req = new GetGiftGroupReq();
        req.unmarshall(body);
        ByteBuffer out = RoomAnswers.out();
        out.putInt(req.seqId);
        out.putInt(0);
        out.putInt(0);
        out.putInt(0);
        out.putInt(RES_OK);
        RoomAnswers.send(from, URI_RANKING_RES, out);
    }

    /**
     * GetGiftGroupReq, or GetProductListReq of the same layout → GetUserGiftListAck (the user's
     * gifts, the gift groups), or GetGiftRechargeInfosAck of the same layout: empty.
     */
    private static void emptyList(Peer from, ByteBuffer body, int resUri) throws Exception {
        GetGiftGroupReq req = new GetGiftGroupReq();
        req.unmarshall(body);
        ByteBuffer out = RoomAnswers.out();
        out.putInt(req.appId);
        out.putInt(req.seqId);
        out.putInt(req.uid);
        out.putInt(RES_OK);
        ProtoUtil.marshall(out, "");
        out.putInt(0);
        RoomAnswers.send(from, resUri, out);
    }

    /** GetGiftGroupReq → GetHelloListRes, empty. */
    private static void helloList(Peer from, ByteBuffer body) throws Exception {
        GetGiftGroupReq req = new GetGiftGroupReq();
        req.unmarshall(body);
        ByteBuffer out = RoomAnswers.out();
        out.putInt(req.seqId);
        out.putInt(RES_OK);
        out.putInt(0);
        RoomAnswers.send(from, URI_HELLO_LIST_RES, out);
    }
}
