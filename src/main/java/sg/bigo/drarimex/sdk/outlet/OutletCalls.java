/*
 * Static entry points for red packet requests: each fetches the RedPacketManager from YYGlobals,
 * wraps the caller's listener in a stub from this package and passes the request on. The stubs
 * post every result to mainHandler, so listener callbacks run on the main thread instead of the
 * thread that invoked the stub. When the manager is null the request is silently skipped and the
 * listener never hears back; a RemoteException from the manager is printed and swallowed, while
 * YYServiceUnboundException is declared and left to the caller.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.redpacket.RedPacketManager;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GenerateRedPacketListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRedPacketInfoListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRoomRedPacketInfoListener;
import sg.bigo.drarimex.sdk.module.redpacketcallback.RedPacketEventListener;
import sg.bigo.drarimex.sdk.service.ResultWithResInfoListener;

public class OutletCalls {
    /**
     * Shared by RedPacketCallbackStub, RedPacketInfoListenerStub, RedPacketNotifyStub and
     * ServiceCallbackStub; bound to the main looper in the static initializer, before any method
     * here runs.
     */
    static Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * All request arguments pass through unchanged. A null listener is still wrapped;
     * RedPacketCallbackStub's runnables then find it null and deliver nothing.
     */
    public static void postRedPacketQuery(long userId, int channelId, int packetId, int clientType, int version, String token, GenerateRedPacketListener listener) throws YYServiceUnboundException {
        RedPacketManager redPacketManager = YYGlobals.getRedPacketManager();
        if (redPacketManager != null) {
            try {
                redPacketManager.postRedPacketQuery(userId, channelId, packetId, clientType, version, token, new RedPacketCallbackStub(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Success or error reaches the listener through ServiceCallbackStub as onSuccess or onError.
     */
    public static void postServiceQuery(long userId, String token, ResultWithResInfoListener listener) throws YYServiceUnboundException {
        RedPacketManager redPacketManager = YYGlobals.getRedPacketManager();
        if (redPacketManager != null) {
            try {
                redPacketManager.postServiceQuery(userId, token, new ServiceCallbackStub(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void postRedPacketNotify(long userId, String token, GetRedPacketInfoListener listener) throws YYServiceUnboundException {
        RedPacketManager redPacketManager = YYGlobals.getRedPacketManager();
        if (redPacketManager != null) {
            try {
                redPacketManager.postRedPacketNotify(userId, token, new RedPacketInfoListenerStub(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void fetchRoomRedPackets(long userId, GetRoomRedPacketInfoListener listener) throws YYServiceUnboundException {
        RedPacketManager redPacketManager = YYGlobals.getRedPacketManager();
        if (redPacketManager != null) {
            try {
                // Goes through postRedPacketCancel; replies come back via RedPacketNotifyStub as
                // onRedPacketNotified or onRoomInfoResult.
                redPacketManager.postRedPacketCancel(userId, new RedPacketNotifyStub(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No request arguments; only the wrapped listener is passed. A null listener is handed on as
     * null, which clears the one the manager holds.
     */
    public static void setRedPacketListener(RedPacketEventListener listener) throws YYServiceUnboundException {
        RedPacketManager redPacketManager = YYGlobals.getRedPacketManager();
        if (redPacketManager != null) {
            try {
                redPacketManager.postRedPacketInfo(listener == null ? null : new ChannelCallbackStub(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
