/*
 * Sends a voice room invite to a group chat from the group chooser's input dialog. On send, it
 * adds position to CallManager's invite ids and refreshes the list. If a room is active, it sends
 * a room-invite message, then any typed text as a second message, reports two events, sets result
 * 2 and finishes the activity. Without room info, it only shows a failure toast. onConfirm sends
 * the OK button through the same path.
 */
package com.yy.iheima.chat;

import android.text.TextUtils;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityRoomInvite;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.yymeet.R;

class RoomInviteSendListener implements ConfirmDialog.InputDialogListener, ConfirmDialog.ConfirmListener {
    final GroupChooseActivity activity;
    final ConfirmDialog dialog;
    final int position;
    /**
     * The chat that both outgoing messages are addressed to.
     */
    final long chatId;

    RoomInviteSendListener(GroupChooseActivity activity, ConfirmDialog dialog, int position, long chatId) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
        this.chatId = chatId;
    }

    @Override
    public boolean onSendInput(String inputText) {
        activity.hideKeyboard(dialog.getInputText());
        // Runs before the room check, so the invite id is added even when no room exists and the
        // failure toast is shown.
        CallManager.getInstance(activity.getApplicationContext()).addInviteUid(position);
        activity.adapter.notifyDataSetChanged();
        RoomInfo roomInfo = CallManager.getInstance(activity).getRoomInfo();
        if (roomInfo != null) {
            // The invite is a type 5 expanded message whose entity holds the room id and user
            // count, with the room name as its message; genMessageText is called only after these
            // are set.
            YYExpandMessage msg = new YYExpandMessage();
            YYExpandMessageEntityRoomInvite entity = new YYExpandMessageEntityRoomInvite();
            entity.setRoomId(roomInfo.roomId);
            entity.setUserCount(roomInfo.userCount);
            msg.setmType(5);
            msg.setmMsg(roomInfo.roomName);
            msg.setmEntity(entity);
            msg.genMessageText();
            msg.chatId = chatId;
            try {
                // A failed channel lookup is printed and the send still goes ahead.
                msg.uid = ConfigOutlet.getChannel();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            msg.direction = 0;
            msg.status = 1;
            msg.time = System.currentTimeMillis();
            try {
                // sendWithSeq's return value becomes the message id; on failure the exception is
                // printed and the flow still reaches the toast and finish.
                msg.id = MessageOutlet.sendWithSeq((YYMessage) msg);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // Typed text goes out as a separate plain message after the invite, and only when it
            // is non-empty.
            if (!TextUtils.isEmpty(inputText)) {
                // The text message gets its chat, sender, direction, status and time filled the
                // same way as the invite.
                YYMessage message = YYMessage.getInstance(inputText);
                message.content = inputText;
                message.chatId = chatId;
                try {
                    message.uid = ConfigOutlet.getChannel();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                message.direction = 0;
                message.status = 1;
                message.time = System.currentTimeMillis();
                try {
                    message.id = MessageOutlet.sendWithSeq(message);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VoiceInvite", null);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SentVoiceInvite_Group", null);
            // Result code 2 is set before finish, so the activity that started this one receives
            // it.
            activity.setResult(2);
            Toast.makeText(activity, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.chat_room_invite_send_tips_fail, Toast.LENGTH_SHORT).show();
        }
        // Returns false in both outcomes.
        return false;
    }

    /** OK of the invite dialog: sends with the text typed into it. */
    @Override
    public boolean onConfirm() {
        return onSendInput(dialog.getInputText().getText().toString());
    }
}
