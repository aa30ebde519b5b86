package sg.bigo.drarimex.sdk.module.follows;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * Logs a brief relation query that got no answer in time and passes its result code on.
 */
class GetUserBriefTimeoutListener extends FollowManager.AbstractFollowCallback {
    final FollowManager owner;
    final int seqId;
    final GetUserBriefRelationListener listener;

    GetUserBriefTimeoutListener(FollowManager followManager, int seqId, GetUserBriefRelationListener listener) {
        followManager.super();
        this.owner = followManager;
        this.seqId = seqId;
        this.listener = listener;
    }

    @Override
    public void onResult(int resCode) throws RemoteException {
        AppLog.w("lorlator-follows-xhalo", FollowManager.TAG + " getUserBriefRelation timeout " + seqId);
        listener.onResult(resCode);
    }
}
