/*
 * Static entry points that forward gift actions to the gift manager from YYGlobals. giftService()
 * turns an unbound service into null, so none of these methods throws YYServiceUnboundException.
 * Callback-based methods wrap the GiftCallback in a GiftCallbackStub, whose methods post a
 * notifier runnable to the main looper, so the caller's callback runs there. When the manager is
 * missing or a remote call fails, each send method calls a stub itself to report the failure, each
 * through a different stub method. reportGift, clearGifts and getGiftList only do nothing, or
 * return null, in those cases.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.gift.GiftCallback;
import sg.bigo.drarimex.sdk.module.gift.GiftService;
import sg.bigo.drarimex.sdk.module.gift.VGiftGroupInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

public class GiftOutlet {

    /** The service's gift manager, or null while the service is not bound. */
    private static GiftService giftService() {
        try {
            return YYGlobals.getGiftManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends count gifts to dest. On a missing manager or a RemoteException, the callback receives
     * onGroupInfos with code 0, the requested count and a null array; for example, count 3 arrives
     * as (0, 3, null).
     */
    public final static void sendGiftWithCount(int dest, int count, GiftCallback GiftCallback) {
        GiftService GiftService = giftService();
        if (GiftService == null) {
            try
            {
                GiftCallbackStub giftstatuscallbackstub = new GiftCallbackStub(GiftCallback);
                // Calling the stub directly only posts a GiftGroupNotifier to the main thread. The
                // catch exists because onGroupInfos declares RemoteException.
                giftstatuscallbackstub.onGroupInfos(0, count, null);
                return;
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
            return;
        }

        try
        {
            // A fresh stub is built for the remote call, and the failure branch below builds
            // another. Both post to the main looper.
            GiftService.sendGiftWithCount(dest, count, new GiftCallbackStub(GiftCallback));
        } catch (RemoteException remoteexception1) {
            remoteexception1.printStackTrace();
            try
            {
                GiftCallbackStub giftstatuscallbackstub1 = new GiftCallbackStub(GiftCallback);
                giftstatuscallbackstub1.onGroupInfos(0, count, null);
                return;
            }
            catch (RemoteException remoteexception2)
            {
                remoteexception2.printStackTrace();
            }
            return;
        }
    }
    
    /**
     * Forwards all six gift details and dest unchanged. On failure the callback gets onResult with
     * code 9 and a fixed message string, rather than the onGroupInfos path that sendGiftWithCount
     * uses.
     */
    public final static void sendGiftWithDetails(int type, int count, int consume, int livesId, int roomId, long dest, GiftCallback GiftCallback){
        GiftService GiftService = giftService();
        if (GiftService == null) {
            try
            {
                GiftCallbackStub giftstatuscallbackstub = new GiftCallbackStub(GiftCallback);
                giftstatuscallbackstub.onResult(9, "状态错误");
                return;
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
            return;
        }

        try
        {
            GiftService.sendGiftWithDetails(type,count,consume, livesId, roomId, dest, new GiftCallbackStub(GiftCallback));
        } catch (RemoteException remoteexception1) {
            remoteexception1.printStackTrace();
            try
            {
                GiftCallbackStub giftstatuscallbackstub1 = new GiftCallbackStub(GiftCallback);
                giftstatuscallbackstub1.onResult(9, "状态错误");
                return;
            }
            catch (RemoteException remoteexception2)
            {
                remoteexception2.printStackTrace();
            }
            return;
        }
    }

    /**
     * A null GiftCallback is allowed. With a manager present, the request is still sent with a
     * null callback; with no manager, nothing happens. When a callback is given, a failure is
     * reported as a null GiveGiftNotification, so listeners must accept null.
     */
    public final static void sendGiftNotification(GiftCallback GiftCallback) {
        GiftService giftservice = giftService();
        if (giftservice == null) {
            if (GiftCallback != null) {
                try {
                    GiftCallbackStub giftcallbackstub2 = new GiftCallbackStub(
                            GiftCallback);
                    giftcallbackstub2
                            .onGiftNotification((GiveGiftNotification) null);
                    return;
                } catch (RemoteException remoteexception) {
                    remoteexception.printStackTrace();
                    return;
                }
            }
        } else {
            if (GiftCallback != null) {
                try {
                    GiftCallbackStub giftcallbackstub1 = new GiftCallbackStub(
                            GiftCallback);
                    giftservice.sendGiftNotification(giftcallbackstub1);
                    return;
                } catch (RemoteException remoteexception1) {
                    remoteexception1.printStackTrace();
                    // Report the failure to the caller with an empty notification.
                    try {
                        new GiftCallbackStub(GiftCallback)
                                .onGiftNotification((GiveGiftNotification) null);
                    } catch (RemoteException remoteexception3) {
                        remoteexception3.printStackTrace();
                    }
                }
            } else {
                try {
                    // With no callback to wrap, null is passed straight to the manager.
                    giftservice.sendGiftNotification(null);
                    return;
                } catch (RemoteException remoteexception2) {
                    remoteexception2.printStackTrace();
                }
            }
        }
    }

    /**
     * Fire-and-forget report. Nothing is returned, and a missing manager or a failed call leaves
     * no trace except a printed stack trace.
     */
    public static void reportGift(String token, int count, String giftId, int sessionId){
        GiftService GiftService = giftService();
        if (GiftService != null) {
            try {
                GiftService.reportGift(token, count, giftId, sessionId);
                return;
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
            return;
        }
    }

    /**
     * Does nothing when the manager is missing. A RemoteException from the manager is caught here,
     * so in practice it does not reach the caller despite the throws clause.
     */
    public static void clearGifts() throws RemoteException {
        GiftService GiftService = giftService();
        if (GiftService != null) {
            try {
                GiftService.clearGifts();
                return;
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
            return;
        }
    }

    /**
     * Returns the manager's list as given. It returns null when the service is unbound, the
     * manager is null or the call fails, so callers must handle null.
     */
    public static List<String> getGiftList() throws RemoteException {
        GiftService GiftService = giftService();
        if (GiftService != null) {
            try {
                return GiftService.getGiftList();
            } catch (RemoteException remoteexception) {
                remoteexception.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Moves every result onto the main thread: each method wraps its arguments in the matching
     * notifier and posts it to mainHandler. Nothing is posted while listener is null, so a stub
     * built around a null callback drops all results.
     */
    static class GiftCallbackStub extends GiftCallback.GiftCallbackBase {
        GiftCallback listener;

        public GiftCallbackStub(GiftCallback GiftCallback) {
            // Each stub creates its own Handler on the main looper. As a result the notifiers run
            // on the main thread whichever thread calls the stub.
            mainHandler = new Handler(Looper.getMainLooper());
            listener = GiftCallback;
        }

        Handler mainHandler;

        @Override
        public void onResult(int code, String message) throws RemoteException {
            if (listener != null) {
                mainHandler.post(new GiftErrorNotifier(this, code, message));
            }
        }

        @Override
        public void onGiftNotification(GiveGiftNotification givegiftnotification) throws RemoteException {
            if (listener != null) {
                mainHandler.post(new GiftNotificationNotifier(this, givegiftnotification));
            }
        }

        @Override
        public void onGroupInfos(int code, int count, VGiftGroupInfo groups[]) throws RemoteException {
           if (listener != null) {
               mainHandler.post(new GiftGroupNotifier(this, code, count, groups));
           }
        }
    }
}
