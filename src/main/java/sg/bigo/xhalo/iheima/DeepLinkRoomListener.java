package sg.bigo.xhalo.iheima;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;

/**
 * Enter callback for deep links; both room events are left without any action.
 */
class DeepLinkRoomListener implements ChatRoomEnterController.EnterCallback {
	final DeepLinkWeihuiActivity activity;

	DeepLinkRoomListener(DeepLinkWeihuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRoomStateChanged() {
	}

	@Override
	public void onRoomEntered() {
	}
}
