/*
 * Connects paged scrolling on the on-mic member chooser to its member manager: the scroll listener
 * asks shouldLoadData2 whether more can be fetched and calls onLoadData2 to request the next page.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.AbsScrollListener;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class LoadDataCallback implements AbsScrollListener.OnLoadDataListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    LoadDataCallback(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadData2() {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "onLoadData()");
        if (activity.memberManager != null) {
            activity.memberManager.loadNextPage4();
        }
    }

    @Override
    public boolean shouldLoadData2() {
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "shouldLoadData()");
        // A null manager means nothing can load yet, so the answer is false and no page is
        // requested.
        return activity.memberManager != null ? activity.memberManager.canLoadMore() : false;
    }
}
