/*
 * Callbacks for microphone state, seat index, speaker state, time updates and reset, added to the
 * base event.
 */
package sg.bigo.xhalo.iheima.chatroom.listener;

public interface RoomControlCallback extends RoomBaseListener {
	void onMicOpened();

	void onMicClosed();

	void onSeatChanged(int newSeatIndex);

	void onSpeakerChanged(boolean isSpeakOn);

	void onTimeUpdated(String roomId, long timestamp);

	void onReset();
}
