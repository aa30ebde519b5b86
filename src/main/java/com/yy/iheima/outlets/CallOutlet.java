/*
 * Static wrappers that fetch the update manager from ServiceStatus and forward one call to it. A
 * null manager and a RemoteException both turn into a false result, while a
 * YYServiceUnboundException from the lookup reaches the caller.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.update.IUpdateManager;
import com.yy.sdk.update.ISDKCheckUpdateListener;
import com.yy.sdk.update.SDKCheckUpdateCallback;

public class CallOutlet {

    public static boolean hasAccount(String path) throws YYServiceUnboundException {
        final IUpdateManager mgr = ServiceStatus.getUpdateManager();
        try {
            // Returns the manager's own boolean from applyPatch, so false can mean a refusal, no
            // manager, or a failed remote call.
            if (mgr != null) return mgr.applyPatch(path);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean verifyAccount(String filepath, String soname, String method) throws YYServiceUnboundException {
        final IUpdateManager mgr = ServiceStatus.getUpdateManager();
        try {
            if (mgr != null) return mgr.applyPatchWithArgs(filepath, soname, method);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean queryWithCallback(int sdk, int clientType, ISDKCheckUpdateListener listener) throws YYServiceUnboundException {
        final IUpdateManager mgr = ServiceStatus.getUpdateManager();
        try {
            if (mgr != null) {
                // True only means the request was handed over; any result reaches listener through
                // the SDKCheckUpdateCallback wrapper, not through this return value.
                mgr.checkSDKUpdate(sdk, clientType, new SDKCheckUpdateCallback(listener));
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
