/*
 * Pull-to-refresh callbacks for the member list, using the shared RandomChatRoomModel from
 * ChatRoomManager as the data source.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.events.RandomChatRoomModel;

/**
 * Pull-to-refresh handler: a pull down reloads from scratch, a pull up loads the next page.
 */
class MemberListRefreshListener implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    final ChatRoomMemberFragmentInMoreFragment fragment;

    MemberListRefreshListener(ChatRoomMemberFragmentInMoreFragment p) {
        this.fragment = p;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The adapter is emptied before the reload, so old rows are not mixed with the reloaded
        // first page.
        this.fragment.memberAdapter.clearData();
        ChatRoomManager.getInstance().getMemberManager().reloadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        RandomChatRoomModel memberManager = ChatRoomManager.getInstance().getMemberManager();

        if (memberManager.canLoadMore()) {
            memberManager.loadNextPage();
        } else {
            // When no further page exists, no load is started, so the posted task re-renders the
            // list and ends the pull-to-refresh animation itself.
            fragment.uiHandler.post(new MemberListRefreshTask(this));
        }
    }
}
