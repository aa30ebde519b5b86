/*
 * On a pull-to-refresh gesture, restarts the member manager's loading. A pull that happens before
 * the activity has created its manager does nothing here.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 聊天室选择上麦成员列表的下拉刷新监听器
 * */
class ChatRoomMemberRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChatRoomMemberRefreshListener(ChatRoomChooseMemberOnMicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.memberManager != null) {
            activity.memberManager.restartLoading();
        }
    }
}
