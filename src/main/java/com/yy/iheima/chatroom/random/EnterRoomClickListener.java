/*
 * Click handler on the enter-checking dialog that leaves the current room and opens the assigning
 * screen. It logs out of any room CallManager still reports, resets the topic state, marks the
 * room inactive, finishes the checking screen and starts the assigning screen.
 */
package com.yy.iheima.chatroom.random;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.module.chatroom.RoomInfo;

class EnterRoomClickListener implements View.OnClickListener {
    final RandomChatRoomEnterCheckingActivity activity;
    final CommonDialog dialog;

    EnterRoomClickListener(RandomChatRoomEnterCheckingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        CallManager manager = CallManager.getInstance(MyApplication.getContext());
        RoomInfo roomInfo = manager.getRoomInfo();
        // The logout runs only when CallManager reports a room; a null room info skips this step.
        if (roomInfo != null) {
            manager.logoutRoom(roomInfo.roomId);
        }
        RandomChatRoomActivity.initTopicStub();
        CallManager.getInstance(MyApplication.getContext()).setRoomActive(false);
        this.activity.finish();
        // The checking screen's own roomId is also logged out, separately from the room
        // CallManager reported above.
        manager.logoutRoom(this.activity.roomId);
        Intent intent = new Intent(this.activity, RandomChatRoomAssigningActivity.class);
        // The come-from-show-update flag is passed on, so the assigning screen receives the same
        // value.
        intent.putExtra("extra_come_from_show_update", this.activity.comeFromShowUpdate);
        this.activity.startActivity(intent);
    }
}
