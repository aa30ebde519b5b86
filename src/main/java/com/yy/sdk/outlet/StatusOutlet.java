package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.msgapp.MsgAppInfoApi;

/**
 * Clears the service side of the local state (the community and SNS preferences the service
 * keeps) and reports whether the message-app service answered.
 */
public class StatusOutlet {
    /**
     * Returns 0 when the call succeeds and 9 when the service is absent or the call fails. clear()
     * runs as a side effect of every check, so calling this is not read-only.
     */
    public static int checkStatus() throws YYServiceUnboundException {
        MsgAppInfoApi msgAppInfoApi = ServiceStatus.getMsgAppInfoApi();
        if (msgAppInfoApi == null) {
            return 9;
        }
        try {
            msgAppInfoApi.clear2();
            return 0;
        } catch (RemoteException e) {
            e.printStackTrace();
            return 9;
        }
    }
}
