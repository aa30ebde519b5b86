package com.yy.iheima.community;

import android.os.RemoteException;
import android.util.Log;

import com.yy.iheima.community.RelationInfoHelper.InfoListener;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.relationship.BatchPullUserECInfoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * First step of a batch refresh: takes the career and education packs of the pending uids, then
 * asks for their profile maps (business card and gender) and hands both to UserInfoFetchCallback.
 */
class ActiveCodeHistoryCallback extends BatchPullUserECInfoListener.Stub {
    final RelationInfoHelper outer;
    final Set<Integer> uids;
    final Map<Integer, Set<InfoListener>> pendingCallbacks;

    ActiveCodeHistoryCallback(RelationInfoHelper outer, Set<Integer> uids,
            Map<Integer, Set<InfoListener>> pendingCallbacks) {
        this.outer = outer;
        this.uids = uids;
        this.pendingCallbacks = pendingCallbacks;
    }

    @Override
    public void onBatchResult(Map careerPacks, Map eduPacks) throws RemoteException {
        // uids is a shared set; it must not change while it is copied.
        int[] uidArray = new int[uids.size()];
        int i = 0;
        for (int uid : uids) {
            uidArray[i++] = uid;
        }
        // data2 carries the gender JSON and data6 the business card.
        List<String> fields = new ArrayList<String>();
        fields.add("data2");
        fields.add("data6");
        try {
            // The career and education packs travel with the request so both kinds of answer
            // arrive together.
            OutletsApi.fetchUserInfos(uidArray, fields, false,
                    new UserInfoFetchCallback(this, careerPacks, eduPacks));
        } catch (YYServiceUnboundException e) {
            Log.w("RelationInfoHelper", "fetch user infos, service unbound");
            // Waiting listeners are dropped without being told; a later request starts afresh.
            pendingCallbacks.clear();
        }
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        Log.w("RelationInfoHelper", "batch pull ec infos failed: " + reason);
        // Waiting listeners are dropped without being told; a later request starts afresh.
        pendingCallbacks.clear();
    }
}
