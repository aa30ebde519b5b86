/*
 * A no-op RandomRoomStatsListener for callers that must supply one but ignore the user info.
 */
package sg.bigo.xhalo.iheima.chatroom.x.z;

import java.util.Map;

public class EmptyRandomRoomStatsListener implements RandomRoomStatsListener {

	@Override
	public void onGetRandomRoomUserInfo(long groupId, Map userInfo) {
	}

}
