package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.AttornRandomRoomOwnerReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.LongEvent;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.dice.DiceRequest;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GetGiftExchangeHistoryAck;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GetGiftExchangeHistoryReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GetGiftsByUidRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GetUserGiftListAck;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiftInfoReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.ReportRoomGiftInfoReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.ReportRoomGiftRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.RoomGiftInfoRes;
import sg.bigo.drarimex.sdk.protocol.gift.GetGiftGroupReq;
import sg.bigo.drarimex.sdk.protocol.gift.GetHelloListRes;
import sg.bigo.drarimex.sdk.protocol.gift.GetRankingListRes;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.Timeouts;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

/**
 * The service side of the random-room games and gifts: gift counts of a user, giving gifts, the
 * room's gift report, handing the room over, the dice, the gift exchange history, the rankings and
 * this user's gifts. Each request waits in pendingRequests under its seqId until its answer, or
 * fails with code 13 when none comes in time.
 */
public class RandomGiftProxy extends IGameAndGiftManager.Stub implements PacketListener {
    static final String TAG = "RandomGiftProxy";
    static final int TIMEOUT = 13;

    private final Context context;
    private final AppConfig config;
    private final Connection connection;
    /** Time-outs are told on the main thread, as the answers are. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    final HashMap<Integer, RequestEntry> pendingRequests = new HashMap<Integer, RequestEntry>();

    /**
     * Base of the adapters that turn a failed or timed-out request into the one call of its
     * listener: the failure code goes to onSuccess, which each adapter implements.
     */
    abstract class ServiceCallbackStub implements IIntResultListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onFailure(int code) throws RemoteException {
            onSuccess(code);
        }
    }

    /** A request waiting for its answer, with the adapter told on failure and the listener. */
    static class RequestEntry {
        int seqId;
        Object request;
        IIntResultListener failure;
        Object listener;
    }

    public RandomGiftProxy(Context context, AppConfig config, Connection connection) {
        this.context = context;
        this.config = config;
        this.connection = connection;
        connection.registerHandler(717193, this);
        connection.registerHandler(717705, this);
        connection.registerHandler(718473, this);
        connection.registerHandler(708233, this);
        connection.registerHandler(718985, this);
        connection.registerHandler(719497, this);
        connection.registerHandler(720009, this);
        connection.registerHandler(721545, this);
        // The screens reach this manager through ChatRoomRpc (service and screens share the
        // process).
        ChatRoomRpc.setManager(this);
    }

    private int nextSeq() {
        return connection.nextSeq();
    }

    /** Stores the request before it is sent, so a quick answer finds it, and starts its timeout. */
    private void addRequest(int seqId, Object request, IIntResultListener failure, Object listener, String name) {
        RequestEntry entry = new RequestEntry();
        entry.seqId = seqId;
        entry.request = request;
        entry.failure = failure;
        entry.listener = listener;
        synchronized (pendingRequests) {
            pendingRequests.put(seqId, entry);
        }
        handler.postDelayed(new RequestTimeout(this, seqId, name), Timeouts.REQUEST_TIMEOUT);
    }

    private RequestEntry removeRequest(int seqId) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(seqId);
        }
    }

    /** Hands the room over to another member (707977 / 708233). */
    @Override
    public void bindServiceCallback(int toUid, long roomId, final ServiceCallback callback) throws RemoteException {
        AttornRandomRoomOwnerReq req = new AttornRandomRoomOwnerReq();
        req.uid = config.uid();
        req.rcvUid = toUid;
        req.reqId = nextSeq();
        req.gid = roomId;
        AppLog.i(TAG, "attornRandomRoomOwner seq:" + req.reqId + " gid:" + roomId);
        addRequest(req.reqId, req, new ServiceCallbackStub() {
            @Override
            public void onSuccess(int code) throws RemoteException {
                if (callback != null) {
                    callback.onFailure(code);
                }
            }
        }, callback, "attornRandomRoomOwner");
        connection.send(ProtoUtil.protoToByteBuffer(707977, req), 708233);
    }

    /** Reports entering the room and asks for its gift state (718217; stage 1 is answered). */
    @Override
    public void notifyGiftEvent(long roomId, int uid, int stage, final ReportRoomGiftInfoListener listener)
            throws RemoteException {
        ReportRoomGiftInfoReq req = new ReportRoomGiftInfoReq();
        req.appId = config.appId();
        req.seqId = nextSeq();
        req.uid = config.uid();
        req.roomId = roomId;
        req.vgiftTypeId = uid;
        req.firstEnterRoom = stage;
        AppLog.i(TAG, "reportRoomGiftInfo seq:" + req.seqId + " room:" + roomId + " stage:" + stage);
        addRequest(req.seqId, req, new ServiceCallbackStub() {
            @Override
            public void onSuccess(int code) throws RemoteException {
                if (listener != null) {
                    listener.onReportRoomGift(code, null);
                }
            }
        }, listener, "reportRoomGiftInfo");
        if (stage == 1) {
            connection.send(ProtoUtil.protoToByteBuffer(718217, req), 718473);
        } else {
            connection.send(ProtoUtil.protoToByteBuffer(718217, req));
        }
    }

    /** A page of count entries of the gift exchange history older than time (718729 / 718985). */
    @Override
    public void queryGiftExchangeHistory(int type, int count, int fromIdx, long time,
            final IGetGiftExchangeHistoryListener listener) throws RemoteException {
        GetGiftExchangeHistoryReq req = new GetGiftExchangeHistoryReq();
        req.appid = config.appId();
        req.seq = nextSeq();
        req.uid = config.uid();
        req.exchangeType = type;
        req.orderType = fromIdx;
        req.limit = count;
        req.time = time;
        AppLog.i(TAG, "getGiftExchangeHistory seq:" + req.seq + " type:" + type);
        addRequest(req.seq, req, new ServiceCallbackStub() {
            @Override
            public void onSuccess(int code) throws RemoteException {
                if (listener != null) {
                    listener.onExchangeHistoryEnd(code);
                }
            }
        }, listener, "getGiftExchangeHistory");
        connection.send(ProtoUtil.protoToByteBuffer(718729, req), 718985);
    }

    /** Gives count gifts of a type from fromUid to toUid in the room (717449, answered on 717705). */
    @Override
    public void queryGiftRank(int fromUid, int toUid, int giftTypeId, int count, long roomId,
            final GiveGiftListener listener) throws RemoteException {
        GiveGiftReq req = new GiveGiftReq();
        req.appId = config.appId();
        req.seqId = nextSeq();
        req.fromUid = fromUid;
        req.toUid = toUid;
        req.vgiftTypeId = giftTypeId;
        req.vgiftCount = count;
        req.roomId = roomId;
        AppLog.i(TAG, "giveGift seq:" + req.seqId + " to:" + (toUid & 0xffffffffL) + " type:" + giftTypeId);
        addRequest(req.seqId, req, new ServiceCallbackStub() {
            @Override
            public void onSuccess(int code) throws RemoteException {
                if (listener != null) {
                    listener.onGiveGift(code, null);
                }
            }
        }, listener, "giveGift");
        connection.send(ProtoUtil.protoToByteBuffer(717449, req), 717705);
    }

    /** The flowers a user sent and received in the room (716937, answered on 717193). */
    @Override
    public void registerListener(int uid, long roomId, IGetGiftByUidListener listener) throws RemoteException {
        GiftInfoReq req = new GiftInfoReq();
        req.appid = config.appId();
        req.seqid = nextSeq();
        req.uid = uid;
        req.time = roomId;
        AppLog.i(TAG, "getGiftByUid seq:" + req.seqid + " uid:" + (uid & 0xffffffffL));
        addRequest(req.seqid, req, new GetGiftByUidForwarder(this, listener), listener, "getGiftByUid");
        connection.send(ProtoUtil.protoToByteBuffer(716937, req), 717193);
    }

    /** This user's place in the gift board (719241 / 719497). */
    @Override
    public void setGiftBoardListener(int type, final GetRankingListListener listener) throws RemoteException {
        GetGiftGroupReq req = new GetGiftGroupReq();
        req.appId = config.appId();
        req.seqId = nextSeq();
        req.uid = config.uid();
        req.type = type;
        AppLog.i(TAG, "getRankingList seq:" + req.seqId + " type:" + type);
        addRequest(req.seqId, req, new ServiceCallbackStub() {
            @Override
            public void onSuccess(int code) throws RemoteException {
                if (listener != null) {
                    listener.onStatus(code);
                }
            }
        }, listener, "getRankingList");
        connection.send(ProtoUtil.protoToByteBuffer(719241, req), 719497);
    }

    /** Throws the dice in the room (704393), or ends the round; there is no answer. */
    @Override
    public void setGiftFlag(long roomId, byte option) throws RemoteException {
        DiceRequest req = new DiceRequest();
        req.gameId = roomId;
        req.uid = config.uid();
        req.option = option;
        AppLog.i(TAG, "playDice gid:" + roomId + " option:" + option);
        connection.send(ProtoUtil.protoToByteBuffer(704393, req));
    }

    /** This user's gifts (719753 / 720009). */
    @Override
    public void setGiftInfoListener(int type, final GetUserGiftListListener listener) throws RemoteException {
        GetGiftGroupReq req = new GetGiftGroupReq();
        req.appId = config.appId();
        req.seqId = nextSeq();
        req.uid = config.uid();
        req.type = type;
        AppLog.i(TAG, "getUserGiftList seq:" + req.seqId + " type:" + type);
        addRequest(req.seqId, req, new ServiceCallbackStub() {
            @Override
            public void onSuccess(int code) throws RemoteException {
                if (listener != null) {
                    listener.onStatus(code);
                }
            }
        }, listener, "getUserGiftList");
        connection.send(ProtoUtil.protoToByteBuffer(719753, req), 720009);
    }

    /** The hello list of a ranking type (721289 / 721545). */
    @Override
    public void setRoomListener(int type, final GetHelloListListener listener) throws RemoteException {
        GetGiftGroupReq req = new GetGiftGroupReq();
        req.appId = config.appId();
        req.seqId = nextSeq();
        req.uid = config.uid();
        req.type = type;
        AppLog.i(TAG, "getHelloList seq:" + req.seqId + " type:" + type);
        addRequest(req.seqId, req, new ServiceCallbackStub() {
            @Override
            public void onSuccess(int code) throws RemoteException {
                if (listener != null) {
                    listener.onStatus(code);
                }
            }
        }, listener, "getHelloList");
        connection.send(ProtoUtil.protoToByteBuffer(721289, req), 721545);
    }

    /** A request's timeout: when it is still pending, its adapter hears code 13. */
    void onTimeout(int seqId, String name) {
        RequestEntry entry = removeRequest(seqId);
        if (entry == null) {
            return;
        }
        AppLog.w(TAG, name + " timeout seqId:" + (seqId & 0xffffffffL));
        try {
            if (entry.failure != null) {
                entry.failure.onFailure(TIMEOUT);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoUtil.skipHeader(data);
        }
        try {
            if (uri == 717193) {
                GetGiftsByUidRes res = new GetGiftsByUidRes();
                res.unmarshall(data);
                RequestEntry entry = removeRequest(res.seqId);
                if (entry != null && entry.listener instanceof IGetGiftByUidListener) {
                    IGetGiftByUidListener listener = (IGetGiftByUidListener) entry.listener;
                    // Only code 200 carries the counts; any other code is the result alone.
                    if (res.resCode == 200) {
                        listener.onGiftByUidDetail(res.resCode, res.flowerSendCount, res.info, res.flowerRecvCount,
                                res.uid, res.roomFlowerCount);
                    } else {
                        listener.onGiftByUidResult(res.resCode);
                    }
                }
            } else if (uri == 717705) {
                RoomGiftInfoRes res = new RoomGiftInfoRes();
                res.unmarshall(data);
                RequestEntry entry = removeRequest(res.seqId);
                if (entry != null && entry.listener instanceof GiveGiftListener) {
                    GiveGiftListener listener = (GiveGiftListener) entry.listener;
                    if (res.code == 200) {
                        listener.onGiveGiftResult(res.code, res.info, res.vgiftTypeId, res.vgiftCount,
                                res.fullSendCount, res.roomFlowerCount);
                    } else {
                        listener.onGiveGift(res.code, res.info);
                    }
                }
            } else if (uri == 718473) {
                ReportRoomGiftRes res = new ReportRoomGiftRes();
                res.unmarshall(data);
                RequestEntry entry = removeRequest(res.seqId);
                if (entry != null && entry.listener instanceof ReportRoomGiftInfoListener) {
                    ReportRoomGiftInfoListener listener = (ReportRoomGiftInfoListener) entry.listener;
                    // 500 is an error; every other code comes with the room's gift state.
                    if (res.resCode == 500) {
                        listener.onReportRoomGift(res.resCode, res.info);
                    } else {
                        listener.onRoomGiftInfo(res.roomId, res.resCode, res.info, res.roomFlowerCount, res.period);
                    }
                }
            } else if (uri == 718985) {
                GetGiftExchangeHistoryAck res = new GetGiftExchangeHistoryAck();
                res.unmarshall(data);
                RequestEntry entry = removeRequest(res.seqid);
                if (entry != null && entry.listener instanceof IGetGiftExchangeHistoryListener) {
                    IGetGiftExchangeHistoryListener listener = (IGetGiftExchangeHistoryListener) entry.listener;
                    GetGiftExchangeHistoryReq req = (GetGiftExchangeHistoryReq) entry.request;
                    // Only code 200 carries the page; it goes with the type, the page and its size asked.
                    if (res.res == 200) {
                        listener.onExchangeHistory(res.res, req.exchangeType, req.orderType, req.limit,
                                res.lastQueryTime, res.info, res.exchangeInfos);
                    } else {
                        listener.onExchangeHistoryEnd(res.res);
                    }
                }
            } else if (uri == 719497) {
                GetRankingListRes res = new GetRankingListRes();
                res.unmarshall(data);
                RequestEntry entry = removeRequest(res.seqId);
                if (entry != null && entry.listener instanceof GetRankingListListener) {
                    GetRankingListListener listener = (GetRankingListListener) entry.listener;
                    if (res.resCode == 200) {
                        listener.onRankingListReceived(res.resCode, res.rankingNow, res.rankingPrev, res.value);
                    } else {
                        listener.onStatus(res.resCode);
                    }
                }
            } else if (uri == 720009) {
                GetUserGiftListAck res = new GetUserGiftListAck();
                res.unmarshall(data);
                RequestEntry entry = removeRequest(res.seqId);
                if (entry != null && entry.listener instanceof GetUserGiftListListener) {
                    GetUserGiftListListener listener = (GetUserGiftListListener) entry.listener;
                    if (res.resCode == 200) {
                        listener.onUserGiftListReceived(res.resCode, res.vgiftList.size(), res.info, res.vgiftList);
                    } else {
                        listener.onStatus(res.resCode);
                    }
                }
            } else if (uri == 721545) {
                GetHelloListRes res = new GetHelloListRes();
                res.unmarshall(data);
                RequestEntry entry = removeRequest(res.seqId);
                if (entry != null && entry.listener instanceof GetHelloListListener) {
                    GetHelloListListener listener = (GetHelloListListener) entry.listener;
                    // The answer names no ranks of this user: the list goes with the type asked.
                    if (res.resCode == 200) {
                        listener.onHelloListReceived(res.resCode, ((GetGiftGroupReq) entry.request).type, 0, 0,
                                res.helloList);
                    } else {
                        listener.onStatus(res.resCode);
                    }
                }
            } else if (uri == 708233) {
                // code, seq and the room id
                LongEvent res = new LongEvent();
                res.unmarshall(data);
                RequestEntry entry = removeRequest(res.seq);
                if (entry != null && entry.listener instanceof ServiceCallback) {
                    if (res.code == 200) {
                        ((ServiceCallback) entry.listener).onSuccess();
                    } else {
                        ((ServiceCallback) entry.listener).onFailure(res.code);
                    }
                }
            }
        } catch (InvalidProtocolData e) {
            AppLog.e(TAG, "unmarshal uri " + uri + " fail", e);
        } catch (RemoteException e) {
            AppLog.e(TAG, "gift callback throws exception uri=" + uri, e);
        }
    }

    /** Runs onTimeout for one request. */
    private static final class RequestTimeout implements Runnable {
        private final RandomGiftProxy owner;
        private final int seqId;
        private final String name;

        RequestTimeout(RandomGiftProxy owner, int seqId, String name) {
            this.owner = owner;
            this.seqId = seqId;
            this.name = name;
        }

        @Override
        public void run() {
            owner.onTimeout(seqId, name);
        }
    }
}
