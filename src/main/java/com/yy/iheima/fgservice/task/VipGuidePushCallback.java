/*
 * Records the outcome of a VIP guide push request in the "setting_pref" preferences. A reply of 0
 * stores the current time as "vipGuidePushedTimeStamp". Any other reply value, and a failed
 * request, store the timestamp given at construction as "vipGuidePushedRequestTimeStamp". Both
 * keys are written with commit, which is synchronous.
 */
package com.yy.iheima.fgservice.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback;

class VipGuidePushCallback implements ServiceCallback {

    final TaskModel service;
    final Long timeStamp;
    
    VipGuidePushCallback(TaskModel service, Long timeStamp) {
        this.service = service;
        this.timeStamp = timeStamp;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetIntSuccess(int data) throws RemoteException {
        BaseLogger.debug(TaskModel.TAG, "checkAndReqVipGuidePush():onGetIntSuccess data = " + data);
        SharedPreferences sp = service.context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        switch (data) {
            case 0:
                // This stores the time the reply arrived, not the request timestamp held in this
                // object.
                editor.putLong("vipGuidePushedTimeStamp", System.currentTimeMillis());
                editor.commit();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            // Values 1 to 6 and any other value share the default branch, so all of them only
            // record the request time.
            default:
                // timeStamp is a boxed Long and is unboxed here, so a null value throws
                // NullPointerException.
                editor.putLong("vipGuidePushedRequestTimeStamp", timeStamp);
                editor.commit();
                break;
        }
    }

    @Override
    public void onGetIntFailed(int reason) throws RemoteException {
        BaseLogger.debug(TaskModel.TAG, "checkAndReqVipGuidePush():onGetIntFailed reason = " + reason);
        SharedPreferences sp = service.context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Failure is treated like a nonzero reply: only the request time is recorded.
        editor.putLong("vipGuidePushedRequestTimeStamp", timeStamp);
        editor.commit();
    }
}
