/*
 * Reloads the chat session list from a cursor into the loader's two collections, then notifies
 * status listeners and registers and starts the local socket callbacks. The initialized flag is
 * false for the whole run and is set true only at the end, even when the socket setup throws.
 */
package sg.bigo.xhalo.iheima.chat;

import android.database.Cursor;
import android.os.SystemClock;

import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.module.localsocket.LocalSocketManager;
import sg.bigo.drarimex.sdk.util.DebugFlags;

class ChatListReloadTask implements Runnable {
	final ChatHistoryLoader owner;

	ChatListReloadTask(final ChatHistoryLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.initialized.set(false);
		long init = SystemClock.elapsedRealtime();
		Cursor cursor = ChatUtils.queryOtherTypesCursor(owner.context);
		if (cursor != null) {
			// Both collections are cleared and refilled under the lock on chats, so readers that
			// lock the same object see either the old contents or the new ones.
			synchronized (owner.chats) {
				owner.chats.clear();
				owner.topChats.clear();
				// Rows are read from last to first; sessions with the muted flag go to topChats
				// and all others go to chats.
				if (cursor.moveToLast()) {
					ChatSession item;
					do {
						item = new ChatSession(cursor, owner.context);
						if (item.muted) {
							owner.topChats.put(item.chatId, item);
						} else {
							owner.chats.put(item.chatId, item);
						}
					} while (cursor.moveToPrevious());
				}
			}
			cursor.close();
		}

		// Timing for the loaded count is recorded only when debug flags are off.
		if (!DebugFlags.enabled) {
			PerformanceCounter.getInstance().record("聊天tab列表", owner.topChats.size() + owner.chats.size(),
					SystemClock.elapsedRealtime() - init);
		}

		owner.notifyStatusListeners();
		// If the service is unbound, the exception is printed and any registrations, the start and
		// clearAll still pending are skipped.
		try {
			LocalSocketManager.getInstance().registerCallback(1, owner);
			LocalSocketManager.getInstance().registerCallback(2, owner);
			LocalSocketManager.getInstance().registerCallback(3, owner);
			LocalSocketManager.getInstance().registerCallback(4, owner);
			LocalSocketManager.getInstance().start();
			MessageOutlet.clearAll();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		owner.initialized.set(true);
	}
}
