package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * Told when the room's audio route (speaker or earpiece) has changed, so the speaker button can
 * show the new state.
 */
public interface RoomStateListener extends RoomBaseListener {
	void onAudioModeChanged();
}
