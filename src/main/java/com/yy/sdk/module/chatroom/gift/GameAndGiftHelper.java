package com.yy.sdk.module.chatroom.gift;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.WeakReferenceHolder;

/**
 * The app's outlet to the game and gift service of random chat rooms. Each call wraps the
 * screen's listener in a binder stub that holds it weakly and answers on the main thread, then
 * hands the request to the service's GameAndGiftManager.
 *
 * <p>The service registers its manager through {@link #setManager} when it creates it (the
 * client interface of the service has no getter for it); until then, and while the service is
 * unbound, every call throws YYServiceUnboundException.
 */
public final class GameAndGiftHelper {
    private static final String TAG = "GameAndGiftHelper";

    /** The main-thread handler the binder stubs of this package post their answers to. */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile, so a manager registered on the service's thread is seen by callers on other
     * threads without locking.
     */
    private static volatile GameAndGiftManager manager;

    private GameAndGiftHelper() {
    }

    /** Registers (or, with null, clears) the service's manager. */
    public static void setManager(GameAndGiftManager m) {
        manager = m;
    }

    private static GameAndGiftManager requireManager() throws YYServiceUnboundException {
        // Read once, so a concurrent setManager(null) between the check and the return cannot
        // yield null.
        GameAndGiftManager m = manager;
        // Both conditions must hold; a manager still registered after the service unbinds is
        // refused as well.
        if (m == null || !ServiceStatus.isBound()) {
            throw new YYServiceUnboundException("GameAndGiftManager not available");
        }
        return m;
    }

    /** Sends the dice state of the room: 0 starts a throw. */
    public static void notifyGiftState(long roomId, byte state) throws YYServiceUnboundException {
        GameAndGiftManager m = requireManager();
        try {
            m.notifyGiftState(roomId, state);
        } catch (RemoteException e) {
            // A failed transaction is only logged. Callers never see it; only
            // YYServiceUnboundException escapes these methods.
            BaseLogger.warnWithThrowable(TAG, "notifyGiftState failed", e);
        }
    }

    /** Reports the state of the dice round of the room (1: a round is on). */
    public static void updateGameStatus(long roomId, byte state) throws YYServiceUnboundException {
        // Sends state unchanged through the same transaction as notifyGiftState.
        notifyGiftState(roomId, state);
    }

    /** Pulls the flowers uid sent and received in the room. */
    public static void getGiftByUid(int uid, long roomId, GetGiftByUidListener listener)
            throws YYServiceUnboundException {
        GameAndGiftManager m = requireManager();
        try {
            m.getGiftByUid(uid, roomId, new GetGiftByUidCallback(new WeakReferenceHolder(listener)));
        } catch (RemoteException e) {
            // Logged and swallowed like every RemoteException here, so the caller cannot tell the
            // request never reached the service.
            BaseLogger.warnWithThrowable(TAG, "getGiftByUid failed", e);
        }
    }

    /** Gives count gifts of a type from myUid to uid in the room. */
    public static void sendGift(int myUid, int uid, int giftTypeId, int count, long roomId,
            GiveGiftListener listener) throws YYServiceUnboundException {
        GameAndGiftManager m = requireManager();
        try {
            m.giveGift(myUid, uid, giftTypeId, count, roomId, new GiveGiftCallback(new WeakReferenceHolder(listener)));
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "giveGift failed", e);
        }
    }

    /**
     * Reports the gift state of the room: ownerUid is passed through to the service as given, and
     * stage 1 marks the first report after entering.
     */
    public static void requestRoomGift(long roomId, int ownerUid, int stage, ReportRoomGiftInfoListener listener)
            throws YYServiceUnboundException {
        GameAndGiftManager m = requireManager();
        try {
            m.reportRoomGiftInfo(roomId, ownerUid, stage, new RandomRoomCallbackStub(new WeakReferenceHolder(listener)));
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "reportRoomGiftInfo failed", e);
        }
    }

    /**
     * Hands the ownership of the room over at the stage given as the first argument (the screen
     * passes the uid it acts on); only failures are of interest to the caller.
     */
    public static void kickUser(int stage, long roomId, ServiceCallback3 callback) throws YYServiceUnboundException {
        GameAndGiftManager m = requireManager();
        try {
            m.requestGiftInfo(stage, roomId, new ServiceCallbackStub(new WeakReferenceHolder(callback)));
        } catch (RemoteException e) {
            BaseLogger.warnWithThrowable(TAG, "requestGiftInfo failed", e);
        }
    }
}
