/*
 * Holds a shared, duplicate-free list of RoomBaseListener objects and tells each one through
 * onBaseEvent when refresh or notifyListeners runs; subclasses reuse the list and the context
 * field.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;

public class ChatRoomListenerHub<T extends RoomBaseListener> {
	protected Context context;
	protected ArrayList<RoomBaseListener> listeners = new ArrayList<RoomBaseListener>();

	public void clearListeners() {
		listeners.clear();
	}

	public void reset() {
		listeners.clear();
	}
	
	public void removeListener(RoomBaseListener listener){
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public void addListener(RoomBaseListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		// Refresh runs even when the listener was already present, so every registered listener is
		// notified on each add.
		this.refresh();
	}

	public void refresh() {
		notifyListeners();
	}

	public void notifyListeners() {

		Iterator<RoomBaseListener> it = listeners.iterator();
		while (it.hasNext()) {
			it.next().onBaseEvent();
		}
	}

}
