package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;

/**
 * One page of the users the user follows, offered to mention: they join the list; a page with
 * nothing after it ends the paging.
 */
class FollowUsersCallback implements IGetRelatedUserInfoListener {
    final ChooseFollowUserActivity activity;

    FollowUsersCallback(ChooseFollowUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelatedUserInfoReceived(int relateUid, int uid, int total, List<FollowUserInfo> list,
            final byte hasMore) throws RemoteException {
        final List<MSRecomItemInfo> page = new ArrayList<MSRecomItemInfo>();
        if (list != null) {
            for (FollowUserInfo info : list) {
                page.add(MSRecomItemInfo.from(info));
            }
        }
        final int lastFollowTime = list == null || list.isEmpty() ? 0 : list.get(list.size() - 1).followedTime;
        activity.refreshList.post(new Runnable() {
            @Override
            public void run() {
                activity.fetching = false;
                activity.refreshPending = false;
                activity.items.addAll(page);
                activity.offset += page.size();
                if (lastFollowTime != 0) {
                    activity.cursor = lastFollowTime;
                }
                activity.hasMore = hasMore != 0 && !page.isEmpty();
                activity.adapter.setItems(activity.items, activity.refreshTime);
                int footer = activity.hasMore ? 1 : (activity.items.isEmpty() ? 3 : 0);
                ChooseFollowUserActivity.applyFooterState(activity, footer);
                if (activity.refreshing) {
                    activity.refreshing = false;
                    activity.refreshList.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onError(int resCode) throws RemoteException {
        activity.refreshList.post(new Runnable() {
            @Override
            public void run() {
                activity.fetching = false;
                activity.refreshPending = false;
                ChooseFollowUserActivity.applyFooterState(activity, activity.items.isEmpty() ? 4 : 2);
                if (activity.refreshing) {
                    activity.refreshing = false;
                    activity.refreshList.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
