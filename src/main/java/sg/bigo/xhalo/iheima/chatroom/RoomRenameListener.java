/*
 * Validates the new name from ChatRoomActivity's rename dialog. When LinkdHelper reports no
 * connection, or the input is blank, it toasts and returns true; otherwise it returns false. A
 * trimmed name that differs from the room's current name is stored as the edited name on
 * ChatRoomManager's room state.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomRenameListener implements InputDialog.InputListener {

    final RoomInfo info;
    final ChatRoomActivity activity;

    @Override
    public boolean onInputConfirmed(String input) {
        // The connection check comes first, so an offline user sees the network toast even when
        // the name itself is invalid.
        if (!LinkdHelper.isLinkdConnected()) {
            Toast.makeText(activity, R.string.xhalo_chat_room_no_network_tips,
                    Toast.LENGTH_SHORT).show();
            return true;
        }

        if (!TextUtils.isEmpty(input) && input.trim().length() > 0) {
            String newName = input.trim();
            // For example, "Room A " trims to "Room A". If that equals roomName, no edit is
            // recorded, but false is still returned.
            if (!newName.equals(info.roomName)) {
                ChatRoomManager.getInstance().getRoomState().setEditedName(newName);
            }
            return false;
        } else {
            Toast.makeText(activity, R.string.xhalo_chat_room_rename_empty_tips,
                    Toast.LENGTH_SHORT).show();
            // Blank input also clears the dialog's field, so "   " does not stay in place.
            activity.renameDialog.setInputText((String) null);
            return true;
        }
    }

    RoomRenameListener(ChatRoomActivity activity, RoomInfo info) {
        this.activity = activity;
        this.info = info;
    }
}
