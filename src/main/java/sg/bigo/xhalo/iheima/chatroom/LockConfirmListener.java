package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;

/**
 * The password dialog of the room settings: a password without spaces locks the room with it
 * (attribute 2); an empty one or one with spaces keeps the dialog open.
 */
class LockConfirmListener implements InputDialog.InputListener {
    final ChatRoomSettingActivity activity;
    final InputDialog dialog;

    LockConfirmListener(ChatRoomSettingActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onInput(String pwd) {
        // The keyboard is hidden on every outcome, including the ones that keep the dialog open.
        activity.hideKeyboard(dialog.getInputView());
        // A null, empty or whitespace-only password clears the field. Returning true keeps the
        // dialog open.
        if (TextUtils.isEmpty(pwd) || pwd.trim().length() == 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.xhalo_chat_room_room_lock_empty_error,
                    Toast.LENGTH_SHORT).show();
            dialog.setInputText((String) null);
            return true;
        }
        // Only leading or trailing whitespace is caught here: " ab" trims to 2 of its 3
        // characters. The text stays in the field for editing.
        if (pwd.trim().length() != pwd.length()) {
            Toast.makeText(activity.getApplicationContext(), R.string.xhalo_chat_room_password_wrong_hint,
                    Toast.LENGTH_LONG).show();
            return true;
        }
        GroupCallManager.getInstance(activity.getApplicationContext())
                .modifyChatRoomAttr(activity.roomInfo.roomId, UnlockConfirmListener.ATTR_PASSWORD, pwd);
        // False closes the dialog once the lock request is sent.
        return false;
    }
}
