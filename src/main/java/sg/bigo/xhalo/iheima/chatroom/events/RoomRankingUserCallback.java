/*
 * Completes a ranking change once the top user's info is loaded. It posts a chat room event, then
 * calls the ranking callback, which it reaches through the notifier's owner.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class RoomRankingUserCallback implements UserInfoLoader.UserInfoCallback {
	final int topUid;
	final int vmCount;
	final long roomId;
	final int showType;
	final RoomRankingNotifier notifier;
	RoomRankingUserCallback(RoomRankingNotifier notifier, int topUid, int vmCount, long roomId, int showType) {
		this.notifier = notifier;
		this.topUid = topUid;
		this.vmCount = vmCount;
		this.roomId = roomId;
		this.showType = showType;
	}
	@Override
	public void onUserInfo(ContactInfoStruct user) {
		// With no user info, nothing is dispatched and no callback is made; only an error is
		// logged.
		if (user != null) {
			LevelLogUtil.info(RoomRankingManager.TAG, "onRoomRankingTopUserChangeNotify onGetUserInfo uid:" + (user.uid & 0xFFFFFFFFL));
			// Event type 12 carries the top uid, and the count travels as text in the notice
			// message; for example, 42 becomes "42".
			ChatRoomEvent event = new ChatRoomEvent(12, topUid);
			event.setNoticeMsg("" + vmCount);
			ChatRoomManager.getInstance().getEventDispatcher().dispatchEvent(event);
			if(notifier.owner.rankingCallback != null){
				notifier.owner.rankingCallback.onTopUserChanged(roomId, showType, topUid, vmCount);
			}
		} else {
			LevelLogUtil.error(RoomRankingManager.TAG, "onGetUserInfo user == null");
		}
	}
}
