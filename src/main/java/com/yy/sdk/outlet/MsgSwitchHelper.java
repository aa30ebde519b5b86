/*
 * Static entry points to the service's message-switch manager. Each method fetches the manager
 * from ServiceStatus, wraps the caller's listener or callback in an adapter, and makes one remote
 * call. Every method returns 0 when that call returned normally, and 9 when the manager is null or
 * the call threw RemoteException. Actual results arrive later through the callback. mainHandler is
 * where MsgCallbackAdapter posts those results.
 */
package com.yy.sdk.outlet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.msgswitch.MsgListener;
import com.yy.sdk.module.msgswitch.MsgListenerAdapter;
import com.yy.sdk.module.msgswitch.MsgSwitchCallback;
import com.yy.sdk.module.msgswitch.MsgSwitchManager;
import com.yy.sdk.module.msgswitch.MsgSwitchQueryCallback;
import com.yy.sdk.module.msgswitch.MsgSwitchQueryCallbackAdapter;
import com.yy.sdk.module.msgswitch.MsgSwitchSaveCallback;
import com.yy.sdk.module.msgswitch.MsgSwitchSaveCallbackAdapter;

import java.util.List;
import java.util.Map;

public class MsgSwitchHelper {
    /**
     * Created on the main looper when the class loads, so tasks posted here run on the main thread
     * whatever thread delivered the result.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int registerMsgListener(MsgListener msgListener) throws YYServiceUnboundException {
        // 9 stays the answer unless the remote call below returns normally.
        int i = 9;
        MsgSwitchManager msgSwitchManager = ServiceStatus.getMsgSwitchManager();
        if (msgSwitchManager != null) {
            try {
                msgSwitchManager.registerListener(new MsgListenerAdapter(msgListener));
                i = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    public static int setMsgSwitch(Context context, int groupId, int isBoth, MsgSwitchCallback msgSwitchCallback) throws YYServiceUnboundException {
        int i = 9;
        MsgSwitchManager msgSwitchManager = ServiceStatus.getMsgSwitchManager();
        if (msgSwitchManager != null) {
            try {
                // groupId is handed to the adapter as its uid, together with isBoth and context,
                // so the result task can clear local data for that id.
                msgSwitchManager.setSwitch(groupId, isBoth, new MsgCallbackAdapter(isBoth, groupId, context, msgSwitchCallback));
                i = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
                // Only this method also tells the callback about a failed remote call: it calls
                // onResult(9, 0) directly on the calling thread rather than through the main
                // handler. A null manager still reports nothing to the callback.
                if (msgSwitchCallback != null) {
                    try {
                        msgSwitchCallback.onResult(9, 0);
                    } catch (RemoteException callbackError) {
                        callbackError.printStackTrace();
                    }
                }
            }
        }
        return i;
    }

    public static int saveMsgSwitches(Map<Integer, Integer> switches, MsgSwitchSaveCallback saveCallback) throws YYServiceUnboundException {
        int i = 9;
        MsgSwitchManager msgSwitchManager = ServiceStatus.getMsgSwitchManager();
        if (msgSwitchManager != null) {
            try {
                msgSwitchManager.saveSwitches(switches, new MsgSwitchSaveCallbackAdapter(saveCallback));
                i = 0;
            } catch (RemoteException e) {
                // Only this method also logs through BaseLogger before printing the stack trace.
                BaseLogger.errorWithThrowable("saveMsgSwitch", "ex", e);
                e.printStackTrace();
            }
        }
        return i;
    }

    public static int queryMsgSwitches(List<Integer> switches, MsgSwitchQueryCallback queryCallback) throws YYServiceUnboundException {
        int i = 9;
        MsgSwitchManager msgSwitchManager = ServiceStatus.getMsgSwitchManager();
        if (msgSwitchManager != null) {
            try {
                msgSwitchManager.querySwitches(switches, new MsgSwitchQueryCallbackAdapter(queryCallback));
                i = 0;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return i;
    }
}
