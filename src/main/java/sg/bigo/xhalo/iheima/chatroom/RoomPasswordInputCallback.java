/*
 * Checks the room password typed into the input dialog. Empty or blank input clears the field and
 * shows a toast. Leading or trailing spaces show a different toast. Anything else is sent to the
 * room state as room action 2.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;

class RoomPasswordInputCallback implements InputDialog.InputListener {
	final ChatRoomActivity activity;
	final InputDialog dialog;
	
	RoomPasswordInputCallback(ChatRoomActivity activity, InputDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public boolean onInputConfirm(String pwd) {
		boolean error = false;
		activity.hideKeyboard(dialog.getInputView());
		// The method returns true on either error. For example, " abc" trims to 3 characters
		// against 4, so it fails the space check.
		if (TextUtils.isEmpty(pwd) || pwd.trim().length() <= 0) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.xhalo_chat_room_room_lock_empty_error,
					Toast.LENGTH_SHORT).show();
			dialog.setInputText((String)null);
			error = true;
		} else if (pwd.trim().length() != pwd.length()
				|| pwd.trim().isEmpty()) {
			// 包含空格
			Toast.makeText(activity.getApplicationContext(),
					R.string.xhalo_chat_room_password_wrong_hint,
					Toast.LENGTH_LONG).show();
			error = true;
		} else {
			ChatRoomManager.getInstance().getRoomState().sendRoomAction(2, pwd);
		}
		
		return error;
	}

}
