/*
 * Handler that answers only message code 4097, by asking the member controller to refresh its
 * members. Any other code falls through the switch and is ignored.
 */
package com.yy.iheima.chatroom;

import android.os.Handler;
import android.os.Message;

class ChooseMemberHandler extends Handler {
    final ChatRoomChooseMemberOnMicActivity.MemberController owner;
    final ChatRoomChooseMemberOnMicActivity activity;

    ChooseMemberHandler(ChatRoomChooseMemberOnMicActivity.MemberController controller, ChatRoomChooseMemberOnMicActivity activity) {
        super();
        owner = controller;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4097 :
                owner.updateMembers();
                break;
        }
    }
}
