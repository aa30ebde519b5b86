package sg.bigo.xhalo.iheima.chatroom.listener;

public interface RoomSeatListener extends RoomBaseListener {
	void onSeatUpdated(int seatIndex);

	void onSeatNameChanged(String name);

	void onSeatsCleared();

}
