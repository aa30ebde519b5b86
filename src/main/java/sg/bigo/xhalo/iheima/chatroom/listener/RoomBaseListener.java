/*
 * Root listener type with a single generic event method; the other room listener interfaces shown
 * extend it.
 */
package sg.bigo.xhalo.iheima.chatroom.listener;

public interface RoomBaseListener {
	void onBaseEvent();
}
