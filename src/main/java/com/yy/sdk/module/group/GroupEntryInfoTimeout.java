package com.yy.sdk.module.group;

import android.os.RemoteException;

import com.yy.sdk.module.RequestManager;
import com.yy.sdk.module.chatroom.ResultCallback;
import com.yy.sdk.util.BaseLogger;

/**
 * Reports a timed-out entry-info request to the ResultCallback carried in the result's
 * callback, using failure code 13.
 */
class GroupEntryInfoTimeout implements RequestManager.RequestCallback {
    final GroupManager manager;
    
    GroupEntryInfoTimeout(GroupManager groupManager) {
        manager = groupManager;
    }

    @Override
    public void onTimeout(RequestManager.EntryInfoResult result) {
        // A null result or a callback that is not a ResultCallback is dropped silently, so no
        // failure is reported.
        if (result != null) {
            Object info = result.callback;
            if ((info instanceof ResultCallback)) {
                BaseLogger.v("lorlator-group", "onGetEntryInfoError TIMEOUT");
                try {
                    ((ResultCallback) info).onFailure(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
