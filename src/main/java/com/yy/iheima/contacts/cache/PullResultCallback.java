/*
 * Receives the outcome of one StrangerContactPuller batch pull and either reports completion or
 * starts the next batch.
 */
package com.yy.iheima.contacts.cache;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class PullResultCallback implements UserInfoPuller.UserInfoCallback {
    final StrangerContactPuller owner;
    final List ids;

    PullResultCallback(StrangerContactPuller owner, List ids) {
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public void onUsersLoaded(HashMap<Integer, ContactInfoStruct> maps) {
        BaseLogger.debug(StrangerContactPuller.TAG, "onPullDone uids:" + maps.size());
        if (DebugFlags.enabled) {
            BaseLogger.debug(StrangerContactPuller.TAG,
                    "onPullDone uids detail:" + Arrays.toString(maps.keySet().toArray()));
        }

        // Clearing batchUids frees BatchPullTask to form the next batch; listeners hear only once
        // pullingUids has drained.
        owner.batchUids.clear();
        if (owner.pullingUids.isEmpty()) {
            owner.notifyListeners();
        } else {
            owner.scheduleBatch();
        }
    }

    @Override
    public void onFailed() {
        BaseLogger.debug(StrangerContactPuller.TAG, "onPullFailed uids:" + ids.size());

        // The failed batch's uids were already taken out of pullingUids and are not put back, so
        // only the rest are pulled.
        owner.batchUids.clear();
        owner.scheduleBatch();
    }
}
