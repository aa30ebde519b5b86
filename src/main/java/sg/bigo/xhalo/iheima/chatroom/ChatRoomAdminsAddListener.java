/*
 * Opens ChatRoomChooseMemberOnMicActivity when clicked, passing intent_type 2 and the activity's
 * roomAdmins list under the key "RoomAdmins". roomAdmins is read at click time, not when the
 * listener is built, so later changes to that field are carried along.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.view.View;

/**
 * 聊天室管理员添加监听器
 * */
class ChatRoomAdminsAddListener implements View.OnClickListener {
    final ChatRoomAdminsSettingActivity activity;

    ChatRoomAdminsAddListener(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,
                ChatRoomChooseMemberOnMicActivity.class);
        intent.putExtra("intent_type", 2);
        intent.putIntegerArrayListExtra("RoomAdmins", activity.roomAdmins);
        activity.startActivity(intent);
    }
}
