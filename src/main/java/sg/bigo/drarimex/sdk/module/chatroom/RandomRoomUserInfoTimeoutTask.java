/*
 * Timeout for a random-room user-info request, built like LeaveRandomRoomTimeoutTask. It removes
 * the reqId entry from pendingCallbacks under that map's lock and, for a GetRdRoomUInfoListener,
 * calls onResultCode(13). An exception from the callback is printed, and the entry stays removed.
 */
package sg.bigo.drarimex.sdk.module.chatroom;

import sg.bigo.drarimex.sdk.util.AppLog;

class RandomRoomUserInfoTimeoutTask implements Runnable {
	final ChatRoomRequestManager manager;
	final int reqId;
	
	RandomRoomUserInfoTimeoutTask(ChatRoomRequestManager manager2, int reqId) {
		super();
		this.manager = manager2;
		this.reqId = reqId;
	}
	@Override
	public void run() {
		synchronized (manager.pendingCallbacks) {
			ChatRoomRequestManager.PendingRequest pendingRequest = manager.pendingCallbacks.remove(reqId);
			if(pendingRequest != null && pendingRequest.callback instanceof GetRdRoomUInfoListener){
				AppLog.e(ChatRoomRequestManager.TAG,"randomroom getRandomRoomUserInfo req timeout reqId:"+reqId);
					try {
						((GetRdRoomUInfoListener)pendingRequest.callback).onResultCode(13);
						pendingRequest.callback = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

}
