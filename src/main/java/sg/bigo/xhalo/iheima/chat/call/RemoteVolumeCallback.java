package sg.bigo.xhalo.iheima.chat.call;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.ModuleCallbackB;

/**
 * Takes the first uid as the peer and loads its contact info for the notice, but only while the
 * call is active.
 */
class RemoteVolumeCallback extends ModuleCallbackB.Callback {
    final P2pCallActivity activity;

    RemoteVolumeCallback(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUidsLoaded(long[] tokens, int[] uids) throws RemoteException {
        if (activity.callManager.isCallActive() &&
                uids != null && uids.length > 0) {
            activity.callParams.peerUid = uids[0];
            activity.fetchContactInfo(activity.callParams.peerUid, true);
        }
    }

    @Override
    public void onError(int resultCode) throws RemoteException {
    }
}
