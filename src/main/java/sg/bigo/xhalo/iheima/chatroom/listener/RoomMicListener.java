package sg.bigo.xhalo.iheima.chatroom.listener;

public interface RoomMicListener extends RoomBaseListener {
	void onMicStateChanged(boolean isOpen);
}
