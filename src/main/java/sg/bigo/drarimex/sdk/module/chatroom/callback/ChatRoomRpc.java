package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * The screens' outlet to the random-room games and gifts of the service. The service registers its
 * manager through setManager when it creates it; until then, and while the service is unbound,
 * every call throws YYServiceUnboundException.
 */
public final class ChatRoomRpc {
    private static final String TAG = "ChatRoomRpc";

    private static volatile IGameAndGiftManager manager;

    private ChatRoomRpc() {
    }

    /** Registers (or, with null, clears) the service's manager. */
    public static void setManager(IGameAndGiftManager m) {
        manager = m;
    }

    private static IGameAndGiftManager requireManager() throws YYServiceUnboundException {
        IGameAndGiftManager m = manager;
        if (m == null || !YYGlobals.isBound()) {
            throw new YYServiceUnboundException("game and gift manager not available");
        }
        return m;
    }

    /** Throws the dice in the room (option 0), or ends the round (option 1). */
    public static void sendPlayDice(long roomId, byte option) throws YYServiceUnboundException {
        try {
            requireManager().setGiftFlag(roomId, option);
        } catch (RemoteException e) {
            AppLog.w(TAG, "sendPlayDice failed", e);
        }
    }

    /** Reports entering the room; stage 1 (the first entry) is answered with the room's gift state. */
    public static void requestRoomGift(long roomId, int uid, int stage, ReportRoomGiftInfoListener listener)
            throws YYServiceUnboundException {
        try {
            requireManager().notifyGiftEvent(roomId, uid, stage, listener);
        } catch (RemoteException e) {
            AppLog.w(TAG, "requestRoomGift failed", e);
        }
    }

    /** Loads the hello list of a ranking type. */
    public static void sendHelloList(int rankingType, GetHelloListListener listener) throws YYServiceUnboundException {
        try {
            requireManager().setRoomListener(rankingType, listener);
        } catch (RemoteException e) {
            AppLog.w(TAG, "sendHelloList failed", e);
        }
    }

    /** Loads a page of the gift exchange history, older than seqOrTimestamp. */
    public static void sendGiftExchangeHistory(int exchangeType, int page, int pageSize, long seqOrTimestamp,
            IGetGiftExchangeHistoryListener listener) throws YYServiceUnboundException {
        try {
            requireManager().queryGiftExchangeHistory(exchangeType, pageSize, page, seqOrTimestamp, listener);
        } catch (RemoteException e) {
            AppLog.w(TAG, "sendGiftExchangeHistory failed", e);
        }
    }
}
