package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

/**
 * Enters a locked room with the password typed in the lock dialog; an empty password keeps the
 * dialog open.
 */
class RoomPasswordListener implements InputDialog.InputListener {
    final ChatRoomMainPageFragment fragment;
    final RoomInfo info;

    RoomPasswordListener(ChatRoomMainPageFragment p, RoomInfo info) {
        this.fragment = p;
        this.info = info;
    }

    @Override
    public boolean onInput(String text) {
        if (fragment.isActivityMissing()) {
            // When the activity is gone, false closes the dialog without entering.
            return false;
        }
        // Only an empty password is rejected. Whitespace is passed on as typed.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(fragment.getActivity(), R.string.xhalo_chat_room_room_name_lock_hit, Toast.LENGTH_SHORT).show();
            return true;
        }
        fragment.enterRoomWithInfo(info, text);
        // False closes the dialog once the enter request is made.
        return false;
    }
}
