/*
 * Binder stub passed to fetchUserExtraInfo that moves its results onto the main thread: a contact
 * list becomes an ExtraInfoSuccessTask and an error code becomes an ExtraInfoFailureTask.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.relationship.GetUserExtraInfoListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class ExtraInfoCallback extends GetUserExtraInfoListener.Stub {
    /**
     * Shared with both tasks, which look up the caller's listener in it only when they run.
     */
    final CallbackHolder callbackHolder;

    ExtraInfoCallback(CallbackHolder callbackHolder) {
        this.callbackHolder = callbackHolder;
    }

    @Override
    public void onExtraInfo(List<RelationSnsContactStruct> contactList) throws RemoteException {
        RelationLet.mainHandler.post(new ExtraInfoSuccessTask(this, contactList));
    }

    @Override
    public void onError(int errCode) throws RemoteException {
        RelationLet.mainHandler.post(new ExtraInfoFailureTask(this, errCode));
    }
}
