package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.data.RandomChatRoomModel;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

/**
 * Follows the room's member list on the main page: the owner panel and the mic seats are redrawn
 * when people come and go or the owner's details change.
 */
class MemberChangeListener implements RandomChatRoomModel.MemberListener {
    final ChatRoomMainPageFragment fragment;

    MemberChangeListener(ChatRoomMainPageFragment p) {
        this.fragment = p;
    }

    @Override
    public void onMemberListChanged() {
        if (fragment.isActivityMissing()) {
            return;
        }
        // The mic fragment may not exist yet, so it is checked for null.
        if (fragment.micFragment != null) {
            fragment.micFragment.refreshDice();
        }
    }

    @Override
    public void onOwnerLeft(int uid) {
        // Only the owner's leave clears the flag. It is cleared even after the activity is gone.
        if (uid == fragment.getOwnerUid()) {
            fragment.isOwnerInRoom = false;
        }
        // Owner info is reloaded after any leave, not only the owner's.
        if (!fragment.isActivityMissing()) {
            fragment.loadOwnerInfo();
        }
    }

    @Override
    public void onOwnerInfoChanged(SimpleChatRoomMemberInfoStruct info) {
        if (!fragment.isActivityMissing()) {
            fragment.loadOwnerInfo();
        }
    }
}
