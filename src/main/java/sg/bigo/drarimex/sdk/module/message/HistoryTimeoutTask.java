/*
 * Fails a history pull that got no result within the request timeout by reporting error 13 to its
 * listener.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.RemoteException;

class HistoryTimeoutTask implements Runnable {
	final GroupMsgReader reader;
	final int seqId;
	
	HistoryTimeoutTask(GroupMsgReader r, int s) {
		reader = r;
		seqId = s;
	}

	@Override
	public void run() {
		// Runs on the same handler as HandleMissedMsgResTask, and whichever removes the listener
		// first owns it, so the listener gets either the result or the error.
		Object target = reader.seqToListener.remove(seqId);
		if (target != null && target instanceof PullHistoryMsgListener) {
			PullHistoryMsgListener listener = (PullHistoryMsgListener) target;
			try {
				listener.onError(13);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
}
