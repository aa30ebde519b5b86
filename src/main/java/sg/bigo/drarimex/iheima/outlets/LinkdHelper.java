/*
 * Static helpers, most of which look up the LinkdService from YYGlobals afresh on each call,
 * caching nothing, and forward status queries, resets, connects, data sends and push-listener
 * changes to it. An unbound service or a RemoteException is printed and turned into a default:
 * state 0, false, or no action, except in connectLinkd, which also posts code 9 to its callback.
 * Connection listeners go through the SDK helper instead of the linkd manager.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.linkd.KeypadVisibilityListener;
import sg.bigo.drarimex.sdk.linkd.LinkdService;
import sg.bigo.drarimex.sdk.linkd.PushCallback;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.service.ResultInfoAdapter;

public class LinkdHelper {
    /**
     * An unbound service and a failed remote call both leave getConnStat returning 0, so both read
     * here as not connected.
     */
    public static boolean isLinkdConnected() {
        // connection state 2 means connected
        return getConnStat() == 2;
    }

    public static int getConnStat() {
        LinkdService linkdMgr = null;
        // Default returned when the manager is missing or the remote call throws.
        int connStatus = 0;
        try {
            linkdMgr = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            if (null != linkdMgr) {
                connStatus = linkdMgr.getConnStat();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return connStatus;
    }

    /**
     * Failures of any kind are printed or logged and then dropped, so callers cannot tell whether
     * the reset happened.
     */
    public static void resetLinkd() {
        LinkdService linkdMgr = null;
        try {
            linkdMgr = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            if (null != linkdMgr) {
                linkdMgr.reset();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            LevelLogUtil.errorWithThrowable("xhalo-app", "LinkdLet.reset error", e);
        }
    }

    /**
     * Returns true when connect was handed to the service without throwing, with the callback
     * wrapped in a ResultInfoAdapter. Each failure path (no manager, RemoteException, other
     * exception) returns false and posts code 9 to the same callback via CallbackPoster.
     */
    public static boolean connectLinkd(DisconnectCallback callback) {
        boolean result = true;
        LinkdService linkdMgr = null;
        try {
            linkdMgr = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (linkdMgr == null) {
            result = false;
            CallbackPoster.postCodeResult(callback, 9, null);
        } else {
            try {
                linkdMgr.connect(new ResultInfoAdapter(callback));
            } catch (RemoteException e) {
                result = false;
                CallbackPoster.postCodeResult(callback, 9, null);
                e.printStackTrace();
            } catch (Exception e) {
                LevelLogUtil.errorWithThrowable("xhalo-app", "LinkdLet.connect error", e);
                result = false;
                CallbackPoster.postCodeResult(callback, 9, null);
            }
        }
        return result;
    }

    /**
     * These two have no try block, so an exception from getSdkHelper or from the listener call
     * reaches the caller.
     */
    public static void addConnListener(KeypadVisibilityListener listener) {
        YYGlobals.getSdkHelper().addConnListener(listener);
    }

    public static void removeConnListener(KeypadVisibilityListener listener) {
        YYGlobals.getSdkHelper().removeConnListener(listener);
    }

    /**
     * With no manager the data is dropped silently, and a RemoteException is only printed; nothing
     * tells the caller that either happened.
     */
    public static void sendData(byte[] data, int uid) {
        LinkdService linkdMgr = null;
        try {
            linkdMgr = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (linkdMgr != null) {
            try {
                linkdMgr.sendData(data, uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the manager is unavailable and only prints a RemoteException, so the
     * caller cannot tell whether registration took effect.
     */
    public static void registerPushListener(int uid, PushCallback callback) {
        LinkdService linkdMgr = null;
        try {
            linkdMgr = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (linkdMgr != null) {
            try {
                linkdMgr.registerPushListener(uid, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void unregisterPushListener(int uid, PushCallback callback) {
        LinkdService linkdMgr = null;
        try {
            linkdMgr = YYGlobals.getLinkdManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (linkdMgr != null) {
            try {
                linkdMgr.unregisterPushListener(uid, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isConnected() {
        return isLinkdConnected();
    }
}
