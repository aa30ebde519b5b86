package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.auth.ICheckPinCallback;
import sg.bigo.drarimex.sdk.auth.IIdCallback;
import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.lbs.LbsManager;
import sg.bigo.drarimex.sdk.service.IStringCallback;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;
import sg.bigo.drarimex.sdk.service.ResultListenerExAdapter;

/**
 * The screens' outlet to the service's LBS calls made before a log-in: the PIN code of a phone
 * number (request, check, look-up) and the version check. When the LBS manager is missing or the
 * remote call fails, code 9 is posted to the callback on the main thread.
 */
public class ServiceOutlets {
    private static final String TAG = "xhalo-app";

    private ServiceOutlets() {
    }

    /**
     * The two failures differ. An unbound service throws to the caller, while a failing
     * getLbsManager returns null and leads callers to post code 9.
     */
    private static LbsManager lbsManager() throws YYServiceUnboundException {
        BusinessCardCreator service = YYGlobals.getService();
        if (service == null) {
            throw new YYServiceUnboundException("YYService not bound");
        }
        try {
            return service.getLbsManager();
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, "getLbsManager failed", e);
            // This null is what makes each caller post code 9 instead of throwing.
            return null;
        }
    }

    /** Whether a PIN request is under way; false also when the manager is missing or fails. */
    public static boolean isReady() throws YYServiceUnboundException {
        LbsManager mgr = lbsManager();
        if (mgr != null) {
            try {
                // A RemoteException here is only printed and falls through to false.
                return mgr.isPinValid();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /** Asks for a PIN code sent to the phone; type 1 is sign-up, 2 a password reset. */
    public static void getPin(long phone, int type, ResultListenerEx callback) throws YYServiceUnboundException {
        LbsManager mgr = lbsManager();
        if (mgr == null) {
            // The method returns so that no service call is made; the callback hears once, through
            // the poster.
            CallbackPoster.postErrorResult(callback, 9);
            return;
        }
        try {
            mgr.getPin(phone, type, new ResultListenerExAdapter(callback));
        } catch (RemoteException e) {
            LevelLogUtil.errorWithThrowable(TAG, "ServiceOutlets getPin fail", e);
            // This is the same code 9 as a missing manager, so the callback cannot tell the two
            // cases apart.
            CallbackPoster.postErrorResult(callback, 9);
        }
    }

    /** Checks the PIN code the user typed; the sign-up data comes back on success. */
    public static void checkPin(long phone, int pinCode, ICheckPinCallback callback) throws YYServiceUnboundException {
        LbsManager mgr = lbsManager();
        if (mgr == null) {
            // This is the PIN check's own failure path, using the same code 9.
            CallbackPoster.postPinCheckFailed(callback, 9);
            return;
        }
        try {
            mgr.checkPin(phone, pinCode, new PinCheckForwarder(callback));
        } catch (RemoteException e) {
            LevelLogUtil.errorWithThrowable(TAG, "ServiceOutlets checkPin fail", e);
            CallbackPoster.postPinCheckFailed(callback, 9);
        }
    }

    /** Asks which number the last PIN code went to, and the code (the voice or resent code). */
    public static void fetchInfo(long phone, IIdCallback callback) throws YYServiceUnboundException {
        LbsManager mgr = lbsManager();
        if (mgr == null) {
            // fetchInfo uses queryLbs underneath; failure follows the same code-9 rule.
            CallbackPoster.postPinInfoFailed(callback, 9);
            return;
        }
        try {
            mgr.queryLbs(phone, new PinInfoForwarder(callback));
        } catch (RemoteException e) {
            LevelLogUtil.errorWithThrowable(TAG, "ServiceOutlets fetchInfo fail", e);
            CallbackPoster.postPinInfoFailed(callback, 9);
        }
    }

    /** The version check: the app's channel, version code and version name. */
    public static void sendRequest(int lbsCode, int clientCode, String clientName, IStringCallback callback)
            throws YYServiceUnboundException {
        LbsManager mgr = lbsManager();
        if (mgr == null) {
            CallbackPoster.postVersionFailed(callback, 9);
            return;
        }
        try {
            mgr.sendLbsRequest(lbsCode, clientCode, clientName, new VersionForwarder(callback));
        } catch (RemoteException e) {
            // Unlike the other calls, this one logs nothing. The stack trace is printed after the
            // failure is posted.
            CallbackPoster.postVersionFailed(callback, 9);
            e.printStackTrace();
        }
    }
}
