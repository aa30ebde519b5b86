/*
 * Validates the name typed in the create-room dialog. A non-blank name is trimmed and stored as
 * the activity's pendingRoomName, then the creating progress is shown and GroupCallManager is
 * asked to create the room under that name.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;

class RoomCreateNameListener implements InputDialog.InputListener {

    final ChatRoomListActivity activity;

    RoomCreateNameListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputConfirmed(String inputData) {
        // Whitespace-only input such as "   " fails the trim check, shows the empty-name toast and
        // returns true. A valid name returns false after creation starts.
        if (!TextUtils.isEmpty(inputData) && inputData.trim().length() > 0) {
            activity.pendingRoomName = inputData.trim();
            activity
                    .showProgress(R.string.xhalo_chat_room_creating_room);
            GroupCallManager gcm = GroupCallManager.getInstance(activity.getApplicationContext());
            gcm.createChatroom(activity.pendingRoomName);
            return false;
        } else {
            Toast.makeText(activity, R.string.xhalo_chat_room_room_create_name_cannot_empty,
                    Toast.LENGTH_LONG).show();
        }
        return true;
    }

}
