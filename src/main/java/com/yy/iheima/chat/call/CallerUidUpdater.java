/*
 * Receives the uid lookup for the caller's phone number. The first uid returned becomes the caller
 * uid and starts a contact fetch flagged for the notification.
 */
package com.yy.iheima.chat.call;

import android.os.RemoteException;

import com.yy.sdk.module.app.PhoneUidListener;

class CallerUidUpdater extends PhoneUidListener.UidQueryListener {
    final P2pCallActivity activity;

    CallerUidUpdater(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryResult(long phone[], int uids[]) throws RemoteException {
        // Once the call API is gone, or the result is null or empty, nothing changes. Query
        // failures are likewise ignored.
        if (activity.callManager.hasCallApi() && uids != null && uids.length > 0) {
            activity.callParams.mCallerUid = uids[0];
            activity.fetchContactInfo(activity.callParams.mCallerUid, true);
        }
    }

    @Override
    public void onQueryFailed(int reason) throws RemoteException {
    }
}
