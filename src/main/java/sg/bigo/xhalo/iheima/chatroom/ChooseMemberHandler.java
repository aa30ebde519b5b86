/*
 * Main-thread handler for the member chooser that turns message code 4097 into a call to
 * updateMembers on the member manager.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Handler;
import android.os.Message;

class ChooseMemberHandler extends Handler {
    final ChatRoomChooseMemberOnMicActivity activity;
    final ChatRoomChooseMemberOnMicActivity.MemberManager presenter;

    ChooseMemberHandler(ChatRoomChooseMemberOnMicActivity.MemberManager membermanager, ChatRoomChooseMemberOnMicActivity chatroomchoosememberonmicactivity)
    {
        super();
        presenter = membermanager;
        activity = chatroomchoosememberonmicactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what) 
        {
        // 4097 is the only code handled; a message with any other what value is ignored.
        case 4097: 
            presenter.updateMembers();
            break;
        }
    }
}
