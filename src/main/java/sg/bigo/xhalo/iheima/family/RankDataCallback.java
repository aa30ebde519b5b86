/*
 * Receives the family members' ranking list from a remote listener stub, logs its size and
 * contents, and posts RankDataUpdateTask to the activity's handler so the member adapter gets the
 * list on that handler's thread. An error is logged and leaves the adapter unchanged.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.UserRankingInfo;

class RankDataCallback extends GetFamilyUsersRankingListListener.Stub {
    final FamilyDetailInfoActivity activity;

    RankDataCallback(FamilyDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFamilyUsersRankingReceived(List<UserRankingInfo> ranks) throws RemoteException {
        LevelLogUtil.debug(activity.TAG, "refreshRankData onSuccess. userRankingInfo size " + ranks.size());
        LevelLogUtil.debug(activity.TAG, "refreshRankData onSuccess. userRankingInfo " + ranks);
        activity.handler.post(new RankDataUpdateTask(this, ranks));
    }

    @Override
    public void onError(int errorId, String err) throws RemoteException {
        LevelLogUtil.debug(activity.TAG, "loadContent onFailed error " + errorId);
    }
}
