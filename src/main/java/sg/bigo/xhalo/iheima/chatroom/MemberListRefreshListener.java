package sg.bigo.xhalo.iheima.chatroom;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.events.RandomChatRoomModel;

/**
 * Pull-to-refresh handler: z reloads from scratch, y loads the next page.
 */
class MemberListRefreshListener implements
        PullToRefreshBase.v<ListView> {
    final ChatRoomMemberFragmentInMoreFragment fragment;

    MemberListRefreshListener(ChatRoomMemberFragmentInMoreFragment p) {
        this.fragment = p;
    }

    @Override
    public void z(PullToRefreshBase<ListView> arg0) {
        // The adapter is cleared before the reload so old rows do not mix with new ones.
        this.fragment.memberAdapter.clearData();
        ChatRoomManager.getInstance().getMemberManager().reloadData();
    }

    @Override
    public void y(PullToRefreshBase<ListView> arg0) {
        RandomChatRoomModel memberManager = ChatRoomManager.getInstance().getMemberManager();

        if (memberManager.canLoadMore()) {
            memberManager.loadNextPage();
        } else {
            // With no more pages, the refresh is still ended through a posted task so the spinner
            // stops.
            fragment.uiHandler.post(new MemberListRefreshTask(this));
        }
    }
}
