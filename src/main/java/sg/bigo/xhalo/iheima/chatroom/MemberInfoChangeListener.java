/*
 * Redraws the room list when the member info cache finishes loading, so rows pick up the new
 * details. The map passed in is not read, and nothing happens before the adapter exists.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.HashMap;

import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class MemberInfoChangeListener implements ChatRoomMemberInfoCache.MemberInfoListener {

    final ChatRoomListActivity activity;

    @Override
    public void onMemberInfosLoaded(HashMap<Integer, SimpleChatRoomMemberInfoStruct> infos) {
        if (activity.roomListAdapter != null) {
            activity.roomListAdapter.notifyDataSetChanged();
        }
    }

    MemberInfoChangeListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

}
