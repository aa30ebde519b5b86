/*
 * Sends a voice room invite into a chat when the input dialog submits. It hides the keyboard,
 * passes the session type to GroupCallManager.addAdminUid and refreshes the activity's group
 * adapter. It then reads the current room from GroupCallManager. With a room, it sends an expanded
 * invite message carrying the room id, user count and name, followed by an optional text message,
 * reports two statistics events, sets the result and closes the activity. Without a room it only
 * shows a failure toast.
 */
package sg.bigo.xhalo.iheima.chat;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityRoomInvite;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomInviteSender implements InputDialog.InputListener {

    final GroupChooseActivity activity;
    final InputDialog         dialog;
    final int                 sessionType;
    final long                chatId;


    RoomInviteSender(GroupChooseActivity act, InputDialog dialog, int type, long chatId) {
        this.activity = act;
        this.dialog = dialog;
        this.sessionType = type;
        this.chatId = chatId;
    }

    @Override public boolean send(String message) {
        this.activity.hideKeyboard(this.dialog.getInputView());
        // Runs before the room check, so these two steps happen even when no invite is sent.
        GroupCallManager.getInstance(activity.getApplicationContext()).addAdminUid(sessionType);
        activity.adapter.setGroups(activity.groups);
        RoomInfo roomInfo = GroupCallManager.getInstance(activity).getRoomInfo();

        // A null room means nothing is sent and the activity stays open.
        if (roomInfo != null) {
            YYExpandMessage yym = new YYExpandMessage();
            YYExpandMessageEntityRoomInvite messageEntity = new YYExpandMessageEntityRoomInvite();
            messageEntity.setRoomId(roomInfo.roomId);
            messageEntity.setUserCount(roomInfo.userCount);

            yym.setmType(5);
            yym.setmMsg(roomInfo.roomName);
            yym.setmEntity(messageEntity);
            // Called only after the type, room name and entity are set on the message.
            yym.genMessageText();
            yym.chatId = this.chatId;
            // If the service is unbound, the stack trace is printed and the message goes on with
            // its uid unset.
            try {
                yym.uid = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            yym.direction = 0;
            yym.status = 1;
            yym.time = System.currentTimeMillis();

            // An unbound service leaves id unset; the code still reports success below.
            try {
                yym.id = MessageOutlet.sendMessage(yym);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }

            // A separate text message is sent only when the typed text is non-empty, and always
            // after the invite.
            if (!TextUtils.isEmpty(message)) {
                YYMessage txtMsg = YYMessage.getInstance(message);
                txtMsg.content = message;
                txtMsg.chatId = chatId;
                try {
                    txtMsg.uid = ConfigServiceProxy.getRegionCode();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                txtMsg.direction = 0;
                txtMsg.status = 1;
                txtMsg.time = System.currentTimeMillis();

                try {
                    txtMsg.id =  MessageOutlet.sendMessage(txtMsg);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }

            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "VoiceInvite", null);
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "SentVoiceInvite_Group", null);

            // The result is set before finish so the caller receives it when the activity closes.
            activity.setResult(2);
            Toast.makeText(activity, R.string.xhalo_chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, R.string.xhalo_chat_room_invite_send_tips_fail, Toast.LENGTH_SHORT).show();
        }

        // Always returns false, whether or not the invite was sent.
        return false;
    }
}
