/*
 * Handles the server's predicted-name reply for a caller. An empty reply, the literal "0", a
 * failure or a missing handler all hide the floating view. Any other name goes to the service's
 * handler, where PredictNameResultTask fills the window.
 */
package com.yy.iheima.floatwindow;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.IStatusCallback;

class PredictNameCallback implements IStatusCallback {
    final FloatingWindowService service;
    final YYAvatar avatar;
    final String phone;

    PredictNameCallback(FloatingWindowService service, YYAvatar avatar, String phone) {
        this.service = service;
        this.avatar = avatar;
        this.phone = phone;
    }

    @Override
    public void onGetSuccess(String name) throws RemoteException {
        BaseLogger.info("FloatingWindowService", "tryToPredictName onGetSuccess() data = " + name);
        if (TextUtils.isEmpty(name) || "0".equals(name) || this.service.handler == null) {
            this.service.hideFloatView();
        } else {
            // Posting makes the view update run on the handler's looper, not on the thread that
            // delivered this reply.
            this.service.handler.post(new PredictNameResultTask(this, name));
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetFailed(int err) throws RemoteException {
        BaseLogger.debug("FloatingWindowService", "tryToPredictName onGetFailed()");
        this.service.hideFloatView();
    }
}
