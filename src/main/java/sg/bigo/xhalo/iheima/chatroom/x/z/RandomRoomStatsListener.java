/*
 * One callback that delivers a random room's user info as a raw map for a group id.
 */
package sg.bigo.xhalo.iheima.chatroom.x.z;

import java.util.Map;

public interface RandomRoomStatsListener
{
	@SuppressWarnings("rawtypes")
	void onGetRandomRoomUserInfo(long groupId, Map userInfo);
}
