package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener;

/**
 * Whether the user follows the page's owner: the relation of the one uid asked is handed to the
 * page on the main thread.
 */
class FollowStateCallback implements IGetRelationListener {
    final VideoCommunityPersonalPageFragment fragment;
    /**
     * Only uids[0] is looked up, so the array must hold at least one uid.
     */
    final int[] uids;

    FollowStateCallback(VideoCommunityPersonalPageFragment fragment, int[] uids) {
        this.fragment = fragment;
        this.uids = uids;
    }

    @Override
    public void onRelationsReceived(Map map) throws RemoteException {
        // A missing or non-numeric relation posts nothing, so the page keeps its current follow
        // state.
        Object relation = map == null ? null : map.get(uids[0]);
        if (relation instanceof Number) {
            // Only the low byte of the number is kept; for example, 300 becomes 44.
            fragment.getUiHandler().post(new VisibilityUpdater(this, ((Number) relation).byteValue()));
        }
    }

    @Override
    public void onError(int resCode) throws RemoteException {
        LevelLogUtil.warn(VideoCommunityPersonalPageFragment.TAG, "follow relation failed:" + resCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
