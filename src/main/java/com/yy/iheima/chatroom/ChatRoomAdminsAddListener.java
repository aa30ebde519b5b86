/*
 * Opens ChatRoomChooseMemberOnMicActivity with intent_type 2 and passes the activity's current
 * admin uid list under the RoomAdmins key.
 */
package com.yy.iheima.chatroom;

import android.content.Intent;
import android.view.View;

class ChatRoomAdminsAddListener implements View.OnClickListener {
    final ChatRoomAdminsSettingActivity activity;

    ChatRoomAdminsAddListener(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChatRoomChooseMemberOnMicActivity.class);
        intent.putExtra("intent_type", 2);
        intent.putIntegerArrayListExtra("RoomAdmins", activity.admins);
        activity.startActivity(intent);
    }
}
