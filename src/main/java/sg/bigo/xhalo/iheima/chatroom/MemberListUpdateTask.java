/*
 * Runnable that puts the given list into the member adapter and then tells the adapter its data
 * changed, so the redraw sees the new members.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.List;

class MemberListUpdateTask implements Runnable {
    final ChatRoomMemberFragmentInMoreFragment fragment;
    final List members;

    MemberListUpdateTask(ChatRoomMemberFragmentInMoreFragment fragment, List members) {
        this.fragment = fragment;
        this.members = members;
    }

    @Override
    public void run() {
        fragment.memberAdapter.setMembers(members);
        fragment.memberAdapter.notifyDataSetChanged();
    }
}
