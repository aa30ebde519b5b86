package sg.bigo.drarimex.sdk.module.gift;

import android.content.Context;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The gift module of the service. Gifts are paid items and no billing service can be reached, so
 * a gift sent fails with code 9 (service unavailable) and the gift groups on sale come back empty;
 * the gifts the server pushes (720777) go to the screens' gift notification listener, and each
 * gift the screens report as received is shown as a notification whose tag is kept until cleared.
 */
public class GiftManager extends GiftService.Stub implements PacketListener {
    static final String TAG = "GiftManager";
    static final int RES_UNAVAILABLE = 9;

    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;
    private final List<String> reportedGifts = new ArrayList<String>();
    private GiftCallback notificationListener;

    public GiftManager(Context context, AppConfig config, ServiceClient client) {
        this.context = context;
        this.config = config;
        this.client = client;
        client.registerHandler(GiveGiftNotification.mURI, this);
    }

    /** The gift groups of a type (count); no gift shop can be reached, so none come back. */
    @Override
    public void sendGiftWithCount(int toUid, int count, GiftCallback callback) throws RemoteException {
        AppLog.i(TAG, "no gift service, no gift groups of type " + count + " for " + (toUid & 0xFFFFFFFFL));
        if (callback != null) {
            callback.onGroupInfos(0, count, null);
        }
    }

    @Override
    public void sendGiftWithDetails(int giftTypeId, int count, int consume, int liveId, int roomId, long toUid,
            GiftCallback callback) throws RemoteException {
        refuse(callback, "gift " + giftTypeId + " x" + count + " in room " + roomId);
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

    /** A gift given (720777): handed to the screens' gift notification listener. */
    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoUtil.skipHeader(data);
        }
        GiveGiftNotification notification = new GiveGiftNotification();
        try {
            notification.unmarshall(data);
        } catch (InvalidProtocolData e) {
            AppLog.e(TAG, "unmarshal GiveGiftNotification fail", e);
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

    private void refuse(GiftCallback callback, String what) throws RemoteException {
        AppLog.i(TAG, "no gift service, refused " + what + " for " + (config.uid() & 0xFFFFFFFFL));
        if (callback != null) {
            callback.onResult(RES_UNAVAILABLE, null);
        }
    }
}
