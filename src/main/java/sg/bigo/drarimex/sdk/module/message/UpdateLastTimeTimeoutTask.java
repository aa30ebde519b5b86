/*
 * Runs after the request timeout for a last-time update. If onData has not removed its pending
 * entry, it reports the seqId as unsigned.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.svcapi.report.SvcRequest;

class UpdateLastTimeTimeoutTask implements Runnable {
	final GroupMsgReader reader;
	final int seqId;
	
	UpdateLastTimeTimeoutTask(GroupMsgReader r, int s) {
		reader = r;
		seqId = s;
	}

	@Override
	public void run() {
		GroupMsgReader.PendingRequest pr = null;
		synchronized (reader.pendingRequests) {
			pr = reader.pendingRequests.remove(seqId);
		}
		// Null means the response arrived first and settled the request.
		if (pr != null) {
			SvcRequest req = new SvcRequest(2, 1, 518275);
			req.put("seqId", String.valueOf(seqId&0xffffffffl));
			reader.packetSender.report(req);
		}
	}
}
