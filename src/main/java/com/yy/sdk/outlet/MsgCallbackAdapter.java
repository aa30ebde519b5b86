/*
 * Binder stub for the result of one message-switch request. onResult runs on whichever thread
 * delivers it, so it only posts a MsgCallbackTask to MsgSwitchHelper's main-looper handler. The
 * fields keep isBoth, uid and context so that task can do local cleanup before it calls the
 * wrapped callback.
 */
package com.yy.sdk.outlet;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.module.msgswitch.MsgSwitchCallback;

final class MsgCallbackAdapter extends MsgSwitchCallback.Stub {
    final int isBoth;
    final int uid;
    final Context context;
    final MsgSwitchCallback callback;

    MsgCallbackAdapter(int isBoth, int uid, Context context, MsgSwitchCallback msgSwitchCallback) {
        this.isBoth = isBoth;
        this.uid = uid;
        this.context = context;
        this.callback = msgSwitchCallback;
    }

    @Override
    public void onResult(int res, int destState) throws RemoteException {
        MsgSwitchHelper.mainHandler.post(new MsgCallbackTask(this, res, destState));
    }
}
