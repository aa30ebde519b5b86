package sg.bigo.xhalo.iheima;

import java.util.HashMap;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberInfoCache;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

/**
 * Redraws the search list once member info has loaded.
 */
class RoomMemberMapCallback implements ChatRoomMemberInfoCache.MemberInfoListener {
    final SearchActivity.SearchFragment fragment;
    
    RoomMemberMapCallback(SearchActivity.SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberInfosLoaded(
            HashMap<Integer, SimpleChatRoomMemberInfoStruct> structMap) {
       // The adapter may not exist yet; then nothing happens.
       if(fragment.searchAdapter != null){
        fragment.searchAdapter.notifyDataSetChanged();
       }
   }
}
