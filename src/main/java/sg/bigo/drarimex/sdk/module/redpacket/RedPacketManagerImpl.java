package sg.bigo.drarimex.sdk.module.redpacket;

import android.content.Context;
import android.os.RemoteException;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.gift.PendingRequests;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GenerateRedPacketListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRedPacketInfoListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRoomRedPacketInfoListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.RedPacketEventListener;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketBaseRequest;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketDetail;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketListResponse;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketOpenRequest;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketPushRequest;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketPushResult;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketQueryRequest;
import sg.bigo.drarimex.sdk.protocol.redpacket.UserRedPacketListResponse;
import sg.bigo.drarimex.sdk.service.ResultWithResInfoListener;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The red packet module of the service: sending a red packet into a room, the room's red packets,
 * a packet's details and opening one are asked of the server and its answers handed to the
 * callers (success 200; an open's answer carries its result as the packet's status); the room's
 * red packet event listener is kept for the events of the room.
 */
public class RedPacketManagerImpl extends RedPacketManager.Stub implements PacketListener {
    /**
     * Each response URI is its request URI plus 256. For example, 723337 + 256 = 723593. A request
     * and its answer are paired by the seqId, not by the URI.
     */
    static final int URI_PUSH_RED_PACKET = 723337;
    static final int URI_PUSH_RED_PACKET_RES = 723593;
    static final int URI_ROOM_RED_PACKETS = 723849;
    static final int URI_ROOM_RED_PACKETS_RES = 724105;
    static final int URI_QUERY_RED_PACKET = 724361;
    static final int URI_QUERY_RED_PACKET_RES = 724617;
    static final int URI_OPEN_RED_PACKET = 724873;
    static final int URI_OPEN_RED_PACKET_RES = 725129;
    static final int RES_OK = 200;

    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;
    private final PendingRequests requests;
    private RedPacketEventListener eventListener;

    public RedPacketManagerImpl(Context context, AppConfig config, ServiceClient client) {
        this.context = context;
        this.config = config;
        this.client = client;
        requests = new PendingRequests(client);
        // Only the response URIs are registered. Their data arrives in onData, which routes each
        // answer by its seqId.
        client.registerHandler(URI_PUSH_RED_PACKET_RES, this);
        client.registerHandler(URI_ROOM_RED_PACKETS_RES, this);
        client.registerHandler(URI_QUERY_RED_PACKET_RES, this);
        client.registerHandler(URI_OPEN_RED_PACKET_RES, this);
    }

    /** Sends a red packet of money (hundredths) in the virtual money srcVmTypeId, in num shares. */
    @Override
    public void postRedPacketQuery(long roomId, int type, int srcVmTypeId, int money, int num, String msg,
            final GenerateRedPacketListener listener) throws RemoteException {
        RedPacketPushRequest req = new RedPacketPushRequest();
        header(req, roomId);
        req.type = type;
        req.srcVmTypeId = srcVmTypeId;
        req.packetMoney = money;
        req.packetNum = num;
        req.packetMsg = msg;
        // The seqId set in header is the key that requests.answer later uses to find this
        // callback.
        requests.send(URI_PUSH_RED_PACKET, req.seqId, req, URI_PUSH_RED_PACKET_RES, new PendingRequests.Answer() {
            @Override
            public void on(int code, Object res) throws RemoteException {
                if (code == RES_OK) {
                    listener.onRedPacketGenerated(((RedPacketPushResult) res).packetId);
                } else {
                    // On failure res may be null, and the listener then gets null information.
                    listener.onGenerateError(code, res == null ? null : ((RedPacketPushResult) res).information);
                }
            }
        });
    }

    /** Opens a packet of the room: 200 when a share was taken, otherwise why not. */
    @Override
    public void postServiceQuery(long roomId, final String packetId, final ResultWithResInfoListener listener)
            throws RemoteException {
        RedPacketOpenRequest req = new RedPacketOpenRequest();
        // Fills the same fields that header fills, one by one, because the open request is built
        // as its own type.
        req.appId = config.appId();
        req.seqId = client.nextSeq();
        req.uid = config.uid();
        req.roomId = roomId;
        req.packetId = packetId;
        // The code passed to this answer is the packet's status, not a result code (see onData).
        // So 200 here means a share was taken.
        requests.send(URI_OPEN_RED_PACKET, req.seqId, req, URI_OPEN_RED_PACKET_RES, new PendingRequests.Answer() {
            @Override
            public void on(int code, Object res) throws RemoteException {
                if (code == RES_OK) {
                    listener.onSuccess();
                } else {
                    listener.onError(code, packetId);
                }
            }
        });
    }

    /** A packet's details: its total (in diamonds), shares taken and left, kind and takers. */
    @Override
    public void postRedPacketNotify(long roomId, final String packetId, final GetRedPacketInfoListener listener)
            throws RemoteException {
        RedPacketQueryRequest req = new RedPacketQueryRequest();
        req.appId = config.appId();
        req.seqId = client.nextSeq();
        req.uid = config.uid();
        req.roomId = roomId;
        req.packetId = packetId;
        requests.send(URI_QUERY_RED_PACKET, req.seqId, req, URI_QUERY_RED_PACKET_RES, new PendingRequests.Answer() {
            @Override
            public void on(int code, Object res) throws RemoteException {
                // Any non-200 code reports only the packet id. The response body is not read.
                if (code != RES_OK) {
                    listener.onRedPacketInfoError(code, packetId);
                    return;
                }
                UserRedPacketListResponse packet = (UserRedPacketListResponse) res;
                // The number of shares taken is the length of the takers list. For example,
                // packetNum 5 with 2 takers leaves 3.
                int taken = packet.userRedPacketInfoVec.size();
                // The total is divided by 100.0. For example, packetMoney 1000 is passed as 10.0.
                listener.onRedPacketInfoResult(code, packet.packetMoney / 100.0, null, taken, null,
                        packet.packetNum - taken, packet.type, packet.userRedPacketInfoVec);
            }
        });
    }

    /** The red packets of the room. */
    @Override
    public void postRedPacketCancel(long roomId, final GetRoomRedPacketInfoListener listener) throws RemoteException {
        RedPacketBaseRequest req = new RedPacketBaseRequest();
        header(req, roomId);
        requests.send(URI_ROOM_RED_PACKETS, req.seqId, req, URI_ROOM_RED_PACKETS_RES, new PendingRequests.Answer() {
            @Override
            public void on(int code, Object res) throws RemoteException {
                if (code == RES_OK) {
                    listener.onRedPacketNotified(((RedPacketListResponse) res).redPacketInfos);
                } else {
                    listener.onRoomInfoResult(code, res == null ? null : ((RedPacketListResponse) res).information);
                }
            }
        });
    }

    @Override
    public synchronized void postRedPacketInfo(RedPacketEventListener listener) {
        eventListener = listener;
    }

    /**
     * Fills the common request fields. The seq is drawn fresh from the client on each call, so two
     * requests never share a key.
     */
    private void header(RedPacketBaseRequest req, long roomId) {
        req.appId = config.appId();
        req.seqId = client.nextSeq();
        req.uid = config.uid();
        req.roomId = roomId;
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        if (uri == URI_PUSH_RED_PACKET_RES) {
            RedPacketPushResult res = PendingRequests.read(data, withHeader, new RedPacketPushResult());
            if (res != null) {
                requests.answer(res.seqId, res.resCode, res);
            }
        } else if (uri == URI_ROOM_RED_PACKETS_RES) {
            RedPacketListResponse res = PendingRequests.read(data, withHeader, new RedPacketListResponse());
            if (res != null) {
                requests.answer(res.seqId, res.resCode, res);
            }
        } else if (uri == URI_QUERY_RED_PACKET_RES) {
            UserRedPacketListResponse res = PendingRequests.read(data, withHeader, new UserRedPacketListResponse());
            if (res != null) {
                requests.answer(res.seqId, res.resCode, res);
            }
        } else if (uri == URI_OPEN_RED_PACKET_RES) {
            RedPacketDetail res = PendingRequests.read(data, withHeader, new RedPacketDetail());
            if (res != null) {
                // Answers with packetStatus in place of resCode, so the open callback sees the
                // packet's status as its code.
                requests.answer(res.seqId, res.packetStatus, res);
            }
        }
    }
}
