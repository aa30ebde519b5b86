/*
 * Handles the four shield choices in the incoming invite's shield dialog. Each choice shields
 * either the room or the inviter, through the plain or the temporary HarassShieldUtils helper,
 * using the current room and inviter uid. Whatever was clicked, it then dismisses the dialog,
 * dismisses the invite and finishes the activity.
 */
package com.yy.iheima.chatroom;

import android.app.AlertDialog;
import android.view.View;

import com.yy.iheima.util.HarassShieldUtils;
import com.yy.yymeet.R;

class ShieldOptionClickListener implements View.OnClickListener {
    final ChatRoomIncomingInviteActivity activity;
    final AlertDialog dialog;

    ShieldOptionClickListener(ChatRoomIncomingInviteActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A view id matching no case shields nothing but still closes the dialog, the invite and
        // the activity below.
        switch (v.getId()) {
            case R.id.tv_shield_room_auto :
                HarassShieldUtils.shieldRoom(activity, activity.room, activity.inviterUid);
                break;
            case R.id.tv_shield_room_24h :
                HarassShieldUtils.shieldRoomTemporarily(activity, activity.room, activity.inviterUid);
                break;
            case R.id.tv_shield_user_auto :
                HarassShieldUtils.shieldInviter(activity, activity.room, activity.inviterUid);
                break;
            case R.id.tv_shield_user_24h :
                HarassShieldUtils.shieldInviterTemporarily(activity, activity.room, activity.inviterUid);
                break;
        }
        dialog.dismiss();
        activity.dismissInvite();
        activity.finish();
    }
}
