package sg.bigo.xhalo.iheima;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;

/**
 * Hands the room permission check to the enter controller and closes the deep link activity.
 */
class DeepLinkCallAdapter extends ChatCallListenerAdapter {
	final DeepLinkWeihuiActivity activity;

	DeepLinkCallAdapter(DeepLinkWeihuiActivity a) {
		activity = a;
	}

	@Override
	public boolean checkRoomPermissions(byte houseFlag, boolean inHouse,
			byte userPermissions, boolean needPassword, byte pwd) {
		// A zero house flag is handled as entry from a group chat.
		if (0 == houseFlag) {
			activity.chatRoomEnterController.setFromGroupChat(true);
		}
		boolean result = activity.chatRoomEnterController.onLoginChatRoom(houseFlag, inHouse,
				userPermissions, needPassword, pwd);
		// The activity finishes whatever the result of the check.
		activity.finish();

		return result;
	}

}
