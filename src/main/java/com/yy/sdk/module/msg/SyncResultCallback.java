/*
 * Receives the result of the remote switch-state lookup started by syncOfficialMsg for the uids
 * with no cached state. onResult adds each Integer state for those uids to resultMap, which
 * already holds the cached states, and passes it to sendSyncRequest with the full uid list; uids
 * missing from the reply get no entry and stay in the request. onFailed uses only the local switch
 * settings through findDisabledUids.
 */
package com.yy.sdk.module.msg;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.appsync.ActCodeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SyncResultCallback implements ActCodeCallback {
    final OfficialMsgManager manager;
    final List uids;
    final ArrayList uidList;
    final HashMap resultMap;

    SyncResultCallback(OfficialMsgManager _mgr, List uids, ArrayList arrayList, HashMap resultMap) {
        this.manager = _mgr;
        this.uids = uids;
        this.uidList = arrayList;
        this.resultMap = resultMap;
    }

    @Override
    public void onFailed(int code) throws RemoteException {
        this.manager.sendSyncRequest(this.uids, this.manager.findDisabledUids(this.uids));
    }

    @Override
    public void onResult(Map enablement) throws RemoteException {
        for (Integer intValue : (ArrayList<Integer>) this.uidList) {
            int uid = intValue.intValue();
            Object enable = enablement.get(Integer.valueOf(uid));
            if (enable instanceof Integer) {
                this.resultMap.put(Integer.valueOf(uid), (Integer) enable);
            }
        }
        this.manager.sendSyncRequest(this.uids, this.resultMap);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
