package com.yy.iheima.chatroom.random.callbacks;

import android.os.RemoteException;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.chatroom.GetRdRoomUInfoListener;
import com.yy.sdk.module.chatroom.gift.GameAndGiftHelper;
import com.yy.sdk.module.chatroom.gift.GetGiftByUidListener;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks the service about a random room (its owner, the user's flowers, the names of its users)
 * and hands every answer to the registered RandomRoomListeners. An unbound service is answered
 * as a failure with code 9.
 */
public class RandomRoomFetcher {
    private static final String TAG = "RandomRoomFetcher";

    /**
     * Guarded by its own monitor. It never holds null or the same listener twice, so each listener
     * hears every answer once.
     */
    private final List<RandomRoomListener> listeners = new ArrayList<RandomRoomListener>();

    /** The SDK holds its gift listener weakly: this one lives as long as the fetcher. */
    private final GetGiftByUidListener giftListener = new GetGiftByUidListener() {
        @Override
        public void onGetGiftResult(int uid, int resCode, String info, int flowerSendCount, int flowerRecvCount,
                int roomFlowerCount) throws RemoteException {
            // The listeners are called on a copy, so one of them may add or remove listeners while
            // being told without disturbing this loop.
            for (RandomRoomListener l : snapshot()) {
                l.onGiftCountFetched(resCode, flowerSendCount, flowerRecvCount, roomFlowerCount);
            }
        }

        @Override
        public void onGetGiftStatus(int resCode) throws RemoteException {
            // A gift query that the server refuses ends here, with resCode passed on as the
            // failure.
            notifyGiftFailed(resCode);
        }
    };

    public void addListener(RandomRoomListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(RandomRoomListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Asks who owns room roomId; answered by onRoomOwnerFetched or onRoomOwnerFailed. */
    public void getRandomRoomOwner(final long roomId) {
        // Each request gets its own callback, so the answer carries the roomId that was asked. A
        // failure carries only the reason.
        ServiceCallback callback = new ServiceCallback() {
            @Override
            public void onResult(int ownerUid) {
                for (RandomRoomListener l : snapshot()) {
                    l.onRoomOwnerFetched(roomId, ownerUid);
                }
            }

            @Override
            public void onFailed(int reason) {
                notifyOwnerFailed(reason);
            }
        };
        try {
            GroupLet.getRandomRoomOwner(roomId, callback);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "getRandomRoomOwner: service unbound");
            // Listeners hear an unbound service through the same path as a server failure, but at
            // once and on the caller's thread.
            notifyOwnerFailed(9);
        }
    }

    /** Asks the flower counts of uid in room roomId; answered by onGiftCountFetched. */
    public void getGiftByUid(int uid, long roomId) {
        try {
            // Every gift query shares giftListener. The uid of an answer is not passed on to the
            // listeners.
            GameAndGiftHelper.getGiftByUid(uid, roomId, giftListener);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "getGiftByUid: service unbound");
            notifyGiftFailed(9);
        }
    }

    /** Asks the names of the given users of room roomId; answered by onUserInfoFetched. */
    public void getRandomRoomUserInfo(long roomId, List<Integer> uids) {
        GetRdRoomUInfoListener callback = new GetRdRoomUInfoListener() {
            @Override
            public void onUserInfo(long gid, Map infos) {
                for (RandomRoomListener l : snapshot()) {
                    // The gid of the answer is passed on rather than the roomId that was asked.
                    l.onUserInfoFetched(gid, infos);
                }
            }

            @Override
            public void onFailure(int reason) {
                notifyUserInfoFailed(reason);
            }
        };
        try {
            GroupLet.getRandomRoomUserInfo(roomId, uids, callback);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "getRandomRoomUserInfo: service unbound");
            notifyUserInfoFailed(9);
        }
    }

    /**
     * The copy is taken under the lock, so the listeners run without holding it. Adding or
     * removing a listener during a notification only affects later notifications.
     */
    private List<RandomRoomListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<RandomRoomListener>(listeners);
        }
    }

    private void notifyOwnerFailed(int reason) {
        for (RandomRoomListener l : snapshot()) {
            l.onRoomOwnerFailed(reason);
        }
    }

    private void notifyGiftFailed(int resCode) {
        for (RandomRoomListener l : snapshot()) {
            l.onGiftCountFailed(resCode);
        }
    }

    private void notifyUserInfoFailed(int reason) {
        for (RandomRoomListener l : snapshot()) {
            l.onUserInfoFailed(reason);
        }
    }
}
