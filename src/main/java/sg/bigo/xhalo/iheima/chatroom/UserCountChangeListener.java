package sg.bigo.xhalo.iheima.chatroom;

import java.util.HashMap;

import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

/**
 * Redraws the room list of the fragment once member infos (owners' names) are loaded.
 */
class UserCountChangeListener implements ChatRoomMemberInfoCache.UserCountListener {
    final ChatRoomListFragment fragment;

    UserCountChangeListener(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberInfosLoaded(HashMap<Integer, SimpleChatRoomMemberInfoStruct> infos) {
        if (fragment.roomAdapter != null) {
            fragment.roomAdapter.notifyDataSetChanged();
        }
    }
}
