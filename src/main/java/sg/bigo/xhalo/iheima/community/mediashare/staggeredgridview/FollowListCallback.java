package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;

/**
 * The users recommended to follow: they fill the recommendation list of the follow channel.
 */
class FollowListCallback implements IGetRelatedUserInfoListener {
    final MediaShareFocusFragment fragment;

    FollowListCallback(MediaShareFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRelatedUserInfoReceived(int relateUid, int uid, int followed, List<FollowUserInfo> list,
            byte hasRet) throws RemoteException {
        // Items are converted on the calling thread; only the swap into recomItems runs on the
        // fragment's handler.
        final List<MSRecomItemInfo> items = new ArrayList<MSRecomItemInfo>();
        // A null list still replaces the recommendations, with an empty list.
        if (list != null) {
            for (FollowUserInfo info : list) {
                items.add(MSRecomItemInfo.from(info));
            }
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.recomItems.clear();
                fragment.recomItems.addAll(items);
                // Without an adapter yet, recomItems still keeps the new items.
                if (fragment.recommendAdapter != null) {
                    fragment.recommendAdapter.setItems(fragment.recomItems);
                }
            }
        });
    }

    @Override
    public void onError(int resCode) throws RemoteException {
        // Only the loaded flag is reset; recomItems keeps what it had.
        fragment.followLoaded = false;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
