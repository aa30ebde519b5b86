/*
 * Settles one pull result on the handler. It clears the pending entry, records history pull cost,
 * drops repeated seqIds, and routes the messages by which map holds the seqId.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.os.SystemClock;

import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupOfflineResult;
import sg.bigo.drarimex.sdk.util.DebugFlags;

class HandleMissedMsgResTask implements Runnable {
	final GroupMsgReader reader;
	final GroupOfflineResult msg;
	
	HandleMissedMsgResTask(GroupMsgReader r, GroupOfflineResult m) {
		reader = r;
		msg = m;
	}

	@Override
	public void run() {
		GroupMsgReader.PendingRequest pr = null;
		synchronized (reader.pendingRequests) {
			// Removing the entry here stops MissedMsgTimeoutTask from reporting this pull.
			pr = reader.pendingRequests.remove(msg.seqId);
		}
		if (pr == null && !DebugFlags.DEBUG) {
			SvcRequest req = new SvcRequest(999, 999, 519811);
			req.put("uid", String.valueOf(reader.config.getUid()));
			req.put("seqId", String.valueOf(msg.seqId));
			req.put("time", String.valueOf(System.currentTimeMillis()));
			reader.packetSender.report(req);
		}
		
		long chatId = ChatUtils.combineToLong(msg.sid, msg.timestamp);
		if (reader.statReporter != null) {
			// Only history pulls (type 0) record cost. For example, sent at 10000 ms elapsed and
			// handled at 10350 gives 350.
			if (pr != null && pr.type == 0) {
				long cost = SystemClock.elapsedRealtime() - pr.startTime;
				reader.statReporter.recordPullCost(chatId, cost);
			}
		}
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader handleGetMissedGroupChatMessageRes sid:" + (msg.sid & 0xffffffffL) + 
				", total:" + msg.total + ", size:" + msg.messages.size() + ", seq:" + msg.seqId);
		// A repeated seqId is dropped here, after its pending entry and stats have already been
		// handled.
		if (reader.seqTracker.isDuplicate(519811, msg.seqId)) {
			LevelLogUtil.verbose("xhalo-group", "handleGetMissedGroupChatMessage return for seq is duplicate. seqId:" + msg.seqId);
			return;
		}
		reader.groupManager.findMemberIndex(msg.sid, msg.timestamp);
		// Routing order: offline pull map first, then a history listener, else missed-message
		// handling.
		Object target = reader.seqToChatId.remove(msg.seqId);
		if (target != null) {
			target = reader.chatIdToTime.remove((Long)target);
			reader.cache.scheduleGroupTask(msg, (Long)target);
		} else {
			target = reader.seqToListener.remove(msg.seqId);
			if (target != null && target instanceof PullHistoryMsgListener) {
				PullHistoryMsgListener listener = (PullHistoryMsgListener) target;
				reader.cache.handleServerHistoryRes(msg, listener);
			} else {
				reader.cache.handleMissedMessages(msg);
			}
		}
	}
}
