package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * Callbacks of the room's member list: a page of members came back (also on failure), and a
 * member operation reports a message, as a string resource or as text.
 */
public interface RoomSeatListener extends RoomBaseListener {
	void onListLoaded();

	void onMemberUpdated(int resId);

	void onMemberTextChanged(String text);
}
