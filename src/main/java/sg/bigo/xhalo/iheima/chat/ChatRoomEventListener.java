/*
 * Enter-room callback for the contact chooser: state changes are ignored, and entering a room
 * closes the activity.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;

class ChatRoomEventListener implements ChatRoomEnterController.EnterCallback {
	final ContactChooseActivity activity;

	ChatRoomEventListener(ContactChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRoomStateChanged() {
	}

	@Override
	public void onRoomEntered() {
		activity.finish();
	}
}
