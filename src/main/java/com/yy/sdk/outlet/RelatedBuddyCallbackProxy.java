/*
 * PullParams stub for related-buddy lists that posts results to RelationLet.mainHandler. A success
 * goes to RelatedBuddySortTask, which orders uids with their infos before delivery, and a failure
 * code goes to RelatedBuddyFailTask.
 */
package com.yy.sdk.outlet;

import android.os.RemoteException;

import com.yy.sdk.module.app.PullParams;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class RelatedBuddyCallbackProxy extends PullParams.Stub {
    final CallbackHolder holder;

    RelatedBuddyCallbackProxy(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRelatedBuddyList(int[] uids, AppUserInfoMap[] infos, int totalCount, int reqId) throws RemoteException {
        RelationLet.mainHandler.post(new RelatedBuddySortTask(this, uids, infos, totalCount, reqId));
    }

    @Override
    public void onFailed(int resCode) throws RemoteException {
        RelationLet.mainHandler.post(new RelatedBuddyFailTask(this, resCode));
    }
}
