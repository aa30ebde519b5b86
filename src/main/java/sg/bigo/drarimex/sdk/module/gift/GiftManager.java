package sg.bigo.drarimex.sdk.module.gift;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The gift module of the service. Gifts are paid items and no billing service can be reached, so
 * a gift sent fails with code 9 (service unavailable); the screens' gift notification listener is
 * kept, and the gifts reported by the user's sessions are kept
 * until cleared.
 */
public class GiftManager extends GiftService.Stub {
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
    }

    @Override
    public void sendGiftWithCount(int toUid, int count, GiftCallback callback) throws RemoteException {
        refuse(callback, "gift x" + count + " to " + (toUid & 0xFFFFFFFFL));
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

    /** Keeps a gift reported by one of the user's sessions: its token, id and count. */
    @Override
    public synchronized void reportGift(String token, int count, String giftId, int sessionId) {
        reportedGifts.add(token + ":" + giftId + ":" + count + ":" + sessionId);
    }

    @Override
    public synchronized void clearGifts() {
        reportedGifts.clear();
    }

    @Override
    public synchronized List<String> getGiftList() {
        return new ArrayList<String>(reportedGifts);
    }

    private void refuse(GiftCallback callback, String what) throws RemoteException {
        AppLog.i(TAG, "no gift service, refused " + what + " for " + (config.uid() & 0xFFFFFFFFL));
        if (callback != null) {
            callback.onResult(RES_UNAVAILABLE, null);
        }
    }
}
