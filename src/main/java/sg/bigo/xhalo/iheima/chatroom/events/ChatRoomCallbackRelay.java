/*
 * Relays chat room service callbacks to the shared listener list of the given ChatRoomEditor. Only
 * listeners that implement RoomControlCallback are called, and all others are skipped. A positive
 * mic time becomes a time update, while a zero or negative time and any seat update become a
 * mic-opened event.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomControlCallback;
import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomEventListener;

/**
 * Forwards chat room service callbacks to the registered room control listeners.
 */
class ChatRoomCallbackRelay implements ChatRoomEventListener {
	final ChatRoomEditor manager;

	ChatRoomCallbackRelay(ChatRoomEditor manager) {
		this.manager = manager;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onMicStatusChanged(int seat, int flags, int time, int uid, int limit) throws RemoteException {
		// The relative time in seconds is turned into an absolute epoch-second value: at 1,000,000
		// s now and time 30, listeners get 1,000,030.
		if (time > 0) {
			for (RoomBaseListener roomlistener : manager.listeners) {
				if (roomlistener instanceof RoomControlCallback)
					((RoomControlCallback) roomlistener).onTimeUpdated(manager.getDisplayName(), (System.currentTimeMillis() / 1000) + time);
			}
		} else {
			for (RoomBaseListener roomlistener : manager.listeners) {
				if (roomlistener instanceof RoomControlCallback)
					((RoomControlCallback) roomlistener).onMicOpened();
			}
		}
	}

	@Override
	public void onSeatUpdated(int seat) throws RemoteException {
		for (RoomBaseListener roomlistener : manager.listeners) {
			if (roomlistener instanceof RoomControlCallback)
				((RoomControlCallback) roomlistener).onMicOpened();
		}
	}

}
