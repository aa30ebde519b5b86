package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * Told when the proximity sensor finds the phone held to the ear (near) or taken away again.
 */
public interface RoomMicListener extends RoomBaseListener {
	void onProximityChanged(boolean near);
}
