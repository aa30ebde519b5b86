/*
 * Passes each scroll-state change to the member adapter. Once the adapter reports that scrolling
 * has stopped, it either runs a member update held back while scrolling (pendingUpdate) or simply
 * redraws the list.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.AbsListView;

import sg.bigo.xhalo.iheima.widget.AbsScrollListener;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * 聊天室选择上麦成员列表的滚动监听器
 * */
class ChatRoomMemberScrollListener extends AbsScrollListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomMemberScrollListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Calls the base listener first so its own scroll handling still runs.
        super.onScrollStateChanged(view, scrollState);
        LevelLogUtil.debug(ChatRoomChooseMemberOnMicActivity.TAG, "scrollState = " + scrollState);
        if (activity.memberAdapter != null) {
            activity.memberAdapter.setScrollState(scrollState);
            if (activity.memberAdapter.isScrollStop()) {
                // Only one branch runs each time scrolling stops: updateMembers when an update is
                // pending, otherwise a plain notifyDataSetChanged.
                if (activity.memberManager != null && activity.memberManager.pendingUpdate) {
                    activity.memberManager.updateMembers();
                } else {
                    activity.memberAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
