/*
 * Callbacks for the room's user list, single users joining or leaving, and being kicked.
 */
package sg.bigo.xhalo.iheima.chatroom.listener;

import java.util.List;

public interface RoomUserListener extends RoomBaseListener {
	void onUserListUpdated(List<Integer> newUserList);

	void onUserLeft(int uid);

	void onUserJoined(int uid);

	void onKicked();
}
