/*
 * Runs when an invite request has had no answer in time. Under the lock of the manager's shared
 * pendingCallbacks map, it removes the entry for seqId, so only code that removes that entry first
 * gets to handle it. If the callback is an IIntResultListener, it gets onFailure(-1), and any
 * removed entry is reported through the manager's reporter.
 */
package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.RemoteException;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.sdk.service.IIntResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;

class InviteTimeoutTask implements Runnable 
{
	final ChatRoomRequestManager manager;
	
	final int seqId;
	final int toUid;
	final long roomId;
	final String message;
	
	InviteTimeoutTask(ChatRoomRequestManager manager, int seqId, int toUid, long roomId, String msg) {
		this.manager = manager;
		
		this.seqId = seqId;
		this.toUid = toUid;
		this.roomId = roomId;
		this.message = msg;
	}

	@Override
	public void run() 
	{
		synchronized (manager.pendingCallbacks) 
		{
			ChatRoomRequestManager.PendingRequest pendingRequest = manager.pendingCallbacks.remove(seqId);
			if(pendingRequest != null && pendingRequest.callback instanceof IIntResultListener){
				AppLog.w(ChatRoomRequestManager.TAG, "inviteUserToRoom timeout toUid="+toUid+", roomId="+roomId+", msg="+message);
				try
				{
					((IIntResultListener)pendingRequest.callback).onFailure(-1);
					pendingRequest.callback = null;
				}catch(RemoteException rex)
				{
					AppLog.e(ChatRoomRequestManager.TAG, "inviteUserToRoom callback throws exception", rex);
				}
			}
			
			if(pendingRequest != null)
			{
				SvcRequest perf = new SvcRequest(9, 1, 261513);
				// seqId is masked to its unsigned 32-bit value, so a seqId of -1 is reported as
				// "4294967295".
				perf.putExtra("seqId", String.valueOf(0x00000000FFFFFFFFL & seqId));
	        manager.mReporter.report(perf);
			}
		}
	}
}
