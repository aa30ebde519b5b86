package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.iheima.chat.call.GroupCallAdapter;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.GroupCall;

/**
 * Draws the chat list again when a group call is joined or has ended (the rows of group chats
 * show whether a call is on).
 */
class GroupCallStateListener extends GroupCallAdapter {
    final ChatHistoryFragment fragment;

    GroupCallStateListener(ChatHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCallStateChanged(GroupCall.GroupCallState state) {
        LevelLogUtil.verbose("ChatHistory", "onGroupCallStateChange state = " + state);
        if (state == GroupCall.GroupCallState.GROUP_CALL_IN_ROOM
                || state == GroupCall.GroupCallState.GROUP_CALL_ST_END) {
            fragment.refresh();
        }
    }
}
