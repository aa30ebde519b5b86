/*
 * Forwards location-service requests to the LbsManager obtained from ServiceStatus. Each
 * asynchronous method wraps the app callback for the remote side and hands it to the manager,
 * whose reply comes later through that wrapper. When no manager is available, these methods answer
 * at once with code 9 through CallbackPoster, so the reply still lands on the main thread.
 * isPinValid instead answers synchronously.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.lbs.AppVersionCallback;
import com.yy.sdk.lbs.AppVersionCallbackWrapper;
import com.yy.sdk.lbs.LbsManager;
import com.yy.sdk.lbs.PinCallback;
import com.yy.sdk.lbs.PinCallbackWrapper;
import com.yy.sdk.lbs.PinCheckCallback;
import com.yy.sdk.lbs.PinCheckCallbackWrapper;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.sdk.service.PhoneBindCallbackWrapper;

public class LbsOutlet {
    /**
     * Returns false both when no manager is available and when the remote call throws, so false
     * does not distinguish failure from an invalid pin; any YYServiceUnboundException passes up to
     * the caller.
     */
    public static boolean isPinValid() throws YYServiceUnboundException {
        boolean pinValid = false;
        // Looked up again on every call, so a manager that appears or goes away between calls is
        // noticed.
        LbsManager lbsManager = ServiceStatus.getLbsManager();
        if (lbsManager != null) {
            try {
                pinValid = lbsManager.isPinValid();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return pinValid;
    }

    public static void getPin(long pid, int cc, PhoneBindCallback callback)
            throws YYServiceUnboundException {
        LbsManager mgr = ServiceStatus.getLbsManager();
        if (mgr == null) {
            // Answers at once with code 9 instead of waiting for a reply; the return keeps the
            // remote call from running on a null manager.
            CallbackPoster.postIntResult(callback, 9);
            return;
        }
        try {
            // The callback crosses to the manager inside a PhoneBindCallbackWrapper, and the
            // actual answer arrives later through that wrapper rather than from this call.
            mgr.getPin(pid, cc, new PhoneBindCallbackWrapper(callback));
        } catch (RemoteException e) {
            BaseLogger.errorWithThrowable("yymeet-app", "LbsLet getPin fail", e);
            // Logs with the throwable, then reports the same code 9 as the missing-manager case,
            // so the caller sees one failure code for both.
            CallbackPoster.postIntResult(callback, 9);

        }
    }

    public static void checkPin(long pid, int cc, PinCheckCallback callback)
            throws YYServiceUnboundException {
        LbsManager mgr = ServiceStatus.getLbsManager();
        if (mgr == null) {
            // Status 9 comes with null pin and ep arrays, so the receiving callback has to accept
            // nulls on this path.
            CallbackPoster.postPinCheckCode(callback, 9, null, null);
            return;
        }
        try {
            mgr.checkPin(pid, cc, new PinCheckCallbackWrapper(callback));
        } catch (RemoteException e) {
            BaseLogger.errorWithThrowable("yymeet-app", "LbsLet checkPin fail", e);
            // The same status 9 with null arrays as when the manager is missing.
            CallbackPoster.postPinCheckCode(callback, 9, null, null);
        }
    }

    public static void sendLbsRequest(int rem_num, int req_type, String buddy_list,
            AppVersionCallback callback) throws YYServiceUnboundException {
        LbsManager mgr = ServiceStatus.getLbsManager();
        if (mgr == null) {
            CallbackPoster.postAppVersionCode(callback, 9);
            return;
        }
        try {
            mgr.sendLbsRequest(rem_num, req_type, buddy_list, new AppVersionCallbackWrapper
                    (callback));
        } catch (RemoteException e) {
            // Posts the failure before printing the trace, reusing code 9 from the missing-manager
            // branch.
            CallbackPoster.postAppVersionCode(callback, 9);
            e.printStackTrace();
        }
    }

    public static void queryLbs(long pid, PinCallback callback) throws YYServiceUnboundException {
        LbsManager mgr = ServiceStatus.getLbsManager();
        if (mgr == null) {
            // Code 9 goes through postPinCode, which puts it on the main thread like the other
            // failure paths.
            CallbackPoster.postPinCode(callback, 9);
            return;
        }
        try {
            mgr.queryLbs(pid, new PinCallbackWrapper(callback));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
