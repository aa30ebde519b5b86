/*
 * Click handler for the choose-member alert: it closes the activity's common alert, then calls
 * sendInvites with 0.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

class ChooseMemberOnMicClickListener implements View.OnClickListener {
    final ChatRoomChooseMemberOnMicActivity activity;

    ChooseMemberOnMicClickListener(ChatRoomChooseMemberOnMicActivity chatroomchooseMemberonmicactivity)
    {
        activity = chatroomchooseMemberonmicactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.hideCommonAlert();
        activity.sendInvites(0);
    }
}
