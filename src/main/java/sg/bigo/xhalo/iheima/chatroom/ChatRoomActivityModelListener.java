/*
 * Implements the random chat room model's member listener for the chat room activity. Each of its
 * three callbacks only writes a debug line under the activity's log tag and changes no state.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chatroom.data.RandomChatRoomModel;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class ChatRoomActivityModelListener implements RandomChatRoomModel.MemberListener {
    /**
     * Activity reference passed in at construction; none of the callbacks shown here read it.
     */
    final ChatRoomActivity activity;

    ChatRoomActivityModelListener(ChatRoomActivity chatroomactivity)
    {
        activity = chatroomactivity;
    }

    @Override
    public void onMemberListChanged()
    {
        LevelLogUtil.debug(ChatRoomActivity.TAG, "OnRandomChatRoomModelListener# onChatRoomDataSetChanged");
    }

    @Override
    public void onOwnerLeft(int uid)
    {
        LevelLogUtil.debug(ChatRoomActivity.TAG, "OnRandomChatRoomModelListener# onOwnerExitRoom");
    }

    @Override
    public void onOwnerInfoChanged(SimpleChatRoomMemberInfoStruct simplechatroommemberinfostruct)
    {
        LevelLogUtil.debug(ChatRoomActivity.TAG, "OnRandomChatRoomModelListener# onOwnerExitRoom");
    }
}
