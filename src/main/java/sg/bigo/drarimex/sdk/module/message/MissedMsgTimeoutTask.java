/*
 * Runs after the request timeout for a pull sent by sendGetMissedMsg. If no result has settled it,
 * it reports the seqId and records a history pull failure.
 */
package sg.bigo.drarimex.sdk.module.message;

import sg.bigo.svcapi.report.SvcRequest;

class MissedMsgTimeoutTask implements Runnable {
	final GroupMsgReader reader;
	final int seqId;
	final long chatId;
	
	MissedMsgTimeoutTask(GroupMsgReader r, int s, long c) {
		reader = r;
		seqId = s;
		chatId = c;
	}

	@Override
	public void run() {
		GroupMsgReader.PendingRequest pr = null;
		synchronized (reader.pendingRequests) {
			pr = reader.pendingRequests.remove(seqId);
		}
		// Null means HandleMissedMsgResTask already removed the entry, so nothing is reported.
		if (pr != null) {
        	SvcRequest req = new SvcRequest(2, 1, 519555);
			// Reported as unsigned, so -1 becomes 4294967295.
			req.put("seqId", String.valueOf(seqId&0xffffffffl));
			reader.packetSender.report(req);
			if (reader.statReporter != null) {
				if (pr.type == 0) {
					reader.statReporter.recordPullFailure(chatId);
				}
			}
		}
	}
}
