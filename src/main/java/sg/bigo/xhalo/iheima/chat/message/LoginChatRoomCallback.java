/*
 * Handles the reply to a chat-room login started from the message adapter. A reply is acted on
 * only while the adapter holds a pending room, and that pending room is cleared after any handled
 * reply, so each login attempt gets one reaction. A zero result code completes the join; other
 * codes lead to a password error, a locked-room dialog or a toast.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class LoginChatRoomCallback extends ChatCallListenerAdapter {
    final ChatMessageAdapter owner;

    LoginChatRoomCallback(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean checkRoomPermissions(byte resCode, boolean ownerInRoom, byte roomType, boolean imInGroup, byte singMode) {
        LevelLogUtil.info(ChatMessageAdapter.TAG, "onLoginChatRoom resCode=" + resCode + " ownerInRoom=" + ownerInRoom + ",roomType=" + roomType + ",imInGroup=" + imInGroup + ",singMode=" + singMode);
        // With no pending room, returning false marks the reply as not handled here.
        if (this.owner.pendingRoomInfo == null) {
            return false;
        }
        if (this.owner.context != null) {
            ((BaseActivity) this.owner.context).hideLoadingDialog();
        }
        if (resCode == (byte) 0) {
            // The caller counts as present in the room when it owns the pending room, whatever the
            // server reported.
            if (this.owner.pendingRoomInfo.ownerUid == this.owner.myUid) {
                ownerInRoom = true;
            }
            // For room type 2, the type is copied into the pending room and karaoke is switched on
            // or off according to the in-group flag.
            if (roomType == (byte) 2) {
                this.owner.pendingRoomInfo.type = 2;
                GroupCallManager.getInstance(this.owner.context).setKaraokeEnabled(imInGroup);
            }
            this.owner.setVoiceDisabled(ownerInRoom);
        } else if (resCode == (byte) 2 || resCode == (byte) 3) {
            this.owner.showPasswordError();
        } else if (resCode == (byte) 25) {
            this.owner.showLockedRoomDialog(this.owner.pendingRoomInfo);
        } else if (resCode == (byte) 21) {
            this.owner.showLockedRoomDialog(this.owner.pendingRoomInfo);
        } else {
            Toast.makeText(this.owner.context, this.owner.getRoomErrorText(resCode), Toast.LENGTH_SHORT).show();
        }
        this.owner.pendingRoomInfo = null;
        return true;
    }
}
