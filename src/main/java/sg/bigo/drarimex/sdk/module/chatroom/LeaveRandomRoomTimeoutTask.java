/*
 * Timeout for a leave-random-room request. Under the pendingCallbacks lock, it removes the entry
 * for reqId and, if a ServiceCallback was still waiting, fails it with code 13. An entry already
 * removed elsewhere gives null, so nothing happens.
 */
package sg.bigo.drarimex.sdk.module.chatroom;

import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;

class LeaveRandomRoomTimeoutTask implements Runnable {
	final ChatRoomRequestManager manager;
	final int reqId;

	LeaveRandomRoomTimeoutTask(ChatRoomRequestManager manager2, int reqId) {
		super();
		this.manager = manager2;
		this.reqId = reqId;
	}

	@Override
	public void run() {
		synchronized (manager.pendingCallbacks) {
			ChatRoomRequestManager.PendingRequest pendingRequest = manager.pendingCallbacks.remove(reqId);
			if (pendingRequest != null && pendingRequest.callback instanceof ServiceCallback) {
				AppLog.e(ChatRoomRequestManager.TAG, "randomroom leaveRandomRoom req timeout reqId:" + reqId);
				try {
					((ServiceCallback) pendingRequest.callback).onFailure(13);
					pendingRequest.callback = null;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
}
