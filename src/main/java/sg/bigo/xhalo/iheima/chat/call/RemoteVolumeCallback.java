/*
 * Binder callback for a uid query. On success during an active call, it takes the first returned
 * uid as the caller's uid and fetches that caller's contact info with the notice flag set.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.UidCallback;

class RemoteVolumeCallback extends UidCallback.Stub {
    final P2pCallActivity activity;

    RemoteVolumeCallback(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryUidSucceed(long[] tokens, int[] uids) throws RemoteException {
        // Null or empty results are ignored, as are results for an inactive call and failures.
        if (activity.callManager.isCallActive() &&
                uids != null && uids.length > 0) {
            activity.callParams.callerUid = uids[0];
            activity.fetchContactInfo(activity.callParams.callerUid, true);
        }
    }

    @Override
    public void onFailure(int resultCode) throws RemoteException {
    }
}
