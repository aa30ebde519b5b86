/*
 * Receives room quota changes, logs them and requests the top user's info. RoomRankingUserCallback
 * does the rest once that info arrives.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class RoomRankingNotifier extends ChatCallListenerAdapter {
	final RoomRankingManager owner;

	RoomRankingNotifier(RoomRankingManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onRoomQuotaChanged(long roomId, int showType, int topUid, int vmCount) {
		// topUid is masked to an unsigned 32-bit value for the log, so a uid of -1 prints as
		// 4294967295.
		LevelLogUtil.info(RoomRankingManager.TAG, "onRoomRankingTopUserChangeNotify roomId:" + roomId + ", showType:"
				+ showType + ", topUid:" + (topUid & 0xFFFFFFFFL) + ", vmCount:" + vmCount);
		UserInfoLoader.getInstance().getUserInfoByUid(topUid, new RoomRankingUserCallback(this, topUid, vmCount, roomId, showType));
	}
}
