package sg.bigo.xhalo.iheima.chatroom;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.RoomUserRankingListListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

/**
 * The room's rank list from the server: kept on the fragment, which redraws it.
 */
class RankListCallback extends RoomUserRankingListListener.Stub {
    final ChatRoomRanklistFragment fragment;

    RankListCallback(ChatRoomRanklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRankingList(long roomId, String groupName, final List<RoomUserRankingInfo> rankingInfo) {
        // Both outcomes are handled on the fragment's handler thread, where rankList is changed.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // The list is cleared first, so a null ranking list leaves it empty.
                fragment.rankList.clear();
                if (rankingInfo != null) {
                    fragment.rankList.addAll(rankingInfo);
                }
                // Only a received list marks the fragment as loaded.
                fragment.setLoaded(true);
                fragment.updatePending = true;
                fragment.updateUi();
            }
        });
    }

    @Override
    public void onError(int reason) {
        LevelLogUtil.error(ChatRoomRanklistFragment.TAG, "fetch rank list failed:" + reason);
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // On an error the old list stays and is redrawn as it is.
                fragment.updatePending = true;
                fragment.updateUi();
            }
        });
    }
}
