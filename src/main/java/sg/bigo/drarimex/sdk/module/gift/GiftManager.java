package sg.bigo.drarimex.sdk.module.gift;

import android.content.Context;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GetUserGiftListAck;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftReq;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.RoomGiftInfoRes;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;
import sg.bigo.drarimex.sdk.protocol.gift.GetGiftGroupReq;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The gift module of the service. The gift groups of a type on sale are asked of the server
 * (721801; its answer lists the gifts, each naming its group) and a gift is given as the random
 * rooms give one (717449); the gifts the server pushes (720777) go to the screens' gift
 * notification listener, and each gift the screens report as received is shown as a notification
 * whose tag is kept until cleared.
 */
public class GiftManager extends GiftService.Stub implements PacketListener {
    static final String TAG = "GiftManager";
    static final int URI_GIFT_GROUPS = 721801;
    static final int URI_GIFT_GROUPS_RES = 722057;
    static final int URI_GIVE_GIFT = 717449;
    static final int URI_GIVE_GIFT_RES = 717705;
    static final int RES_OK = 200;

    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;
    private final PendingRequests requests;
    private final List<String> reportedGifts = new ArrayList<String>();
    private GiftCallback notificationListener;

    public GiftManager(Context context, AppConfig config, ServiceClient client) {
        this.context = context;
        this.config = config;
        this.client = client;
        requests = new PendingRequests(client);
        client.registerHandler(GiveGiftNotification.mURI, this);
        client.registerHandler(URI_GIFT_GROUPS_RES, this);
        client.registerHandler(URI_GIVE_GIFT_RES, this);
    }

    /** The gift groups of a type on sale, asked for the user uid. */
    @Override
    public void sendGiftWithCount(int uid, final int type, final GiftCallback callback) throws RemoteException {
        GetGiftGroupReq req = new GetGiftGroupReq();
        req.appId = config.appId();
        req.seqId = client.nextSeq();
        req.uid = uid;
        req.type = type;
        requests.send(URI_GIFT_GROUPS, req.seqId, req, URI_GIFT_GROUPS_RES, new PendingRequests.Answer() {
            @Override
            public void on(int code, Object res) throws RemoteException {
                callback.onGroupInfos(code, type, code == RES_OK ? groups((GetUserGiftListAck) res) : null);
            }
        });
    }

    /** Gives count gifts of a type from fromUid to toUid (in the room, or none: 0). */
    @Override
    public void sendGiftWithDetails(int fromUid, int toUid, int type, int giftTypeId, int count, long roomId,
            final GiftCallback callback) throws RemoteException {
        GiveGiftReq req = new GiveGiftReq();
        req.appId = config.appId();
        req.seqId = client.nextSeq();
        req.fromUid = fromUid;
        req.toUid = toUid;
        req.vgiftTypeId = giftTypeId;
        req.vgiftCount = count;
        req.roomId = roomId;
        requests.send(URI_GIVE_GIFT, req.seqId, req, URI_GIVE_GIFT_RES, new PendingRequests.Answer() {
            @Override
            public void on(int code, Object res) throws RemoteException {
                callback.onResult(code, res == null ? null : ((RoomGiftInfoRes) res).info);
            }
        });
    }

    /** The gifts of the answer in their groups, in the order they came. */
    private static VGiftGroupInfo[] groups(GetUserGiftListAck res) {
        Map<Integer, VGiftGroupInfo> groups = new LinkedHashMap<Integer, VGiftGroupInfo>();
        for (VGiftInfo gift : res.vgiftList) {
            VGiftGroupInfo group = groups.get(gift.vgift_groupid);
            if (group == null) {
                group = new VGiftGroupInfo();
                group.mGroupId = gift.vgift_groupid;
                group.mGroupName = gift.vgift_group_name;
                groups.put(group.mGroupId, group);
            }
            group.mGiftInfos.add(gift);
        }
        return groups.values().toArray(new VGiftGroupInfo[groups.size()]);
    }

    @Override
    public synchronized void sendGiftNotification(GiftCallback callback) {
        notificationListener = callback;
    }

    /**
     * Shows a gift received (its name, count, the sender's name and uid) as a notification tagged
     * with the sender's uid, and keeps the tag so clearing the gifts can cancel it.
     */
    @Override
    public synchronized void reportGift(String token, int count, String giftId, int sessionId) {
        NotifyUtil.notifyGift(context, token, count, giftId, sessionId);
        reportedGifts.add(String.valueOf(sessionId));
    }

    @Override
    public synchronized void clearGifts() {
        reportedGifts.clear();
    }

    @Override
    public synchronized List<String> getGiftList() {
        return new ArrayList<String>(reportedGifts);
    }

    /** The answers to the requests, and a gift given (720777), for the gift notification listener. */
    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        if (uri == URI_GIFT_GROUPS_RES) {
            GetUserGiftListAck res = PendingRequests.read(data, withHeader, new GetUserGiftListAck());
            if (res != null) {
                requests.answer(res.seqId, res.resCode, res);
            }
            return;
        }
        if (uri == URI_GIVE_GIFT_RES) {
            RoomGiftInfoRes res = PendingRequests.read(data, withHeader, new RoomGiftInfoRes());
            if (res != null) {
                requests.answer(res.seqId, res.code, res);
            }
            return;
        }
        GiveGiftNotification notification = PendingRequests.read(data, withHeader, new GiveGiftNotification());
        if (notification == null) {
            return;
        }
        AppLog.i(TAG, "gift notification " + notification);
        GiftCallback listener;
        synchronized (this) {
            listener = notificationListener;
        }
        if (listener != null) {
            try {
                listener.onGiftNotification(notification);
            } catch (RemoteException e) {
                AppLog.e(TAG, "gift notification listener throws exception", e);
            }
        }
    }
}
