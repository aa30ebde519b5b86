/*
 * Sends one offline pull per group in serverTimes on the handler thread. Each seqId and lower time
 * bound is recorded so HandleMissedMsgResTask can route the result to cache.scheduleGroupTask.
 */
package sg.bigo.drarimex.sdk.module.message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class RequestOfflineTask implements Runnable {
	final GroupMsgReader reader;
	final HashMap serverTimes;
	final HashMap localTimes;
	
	RequestOfflineTask(GroupMsgReader r, HashMap s, HashMap l) {
		reader = r;
		serverTimes = s;
		localTimes = l;
	}

	@Override
	public void run() {
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader requestGroupOfflineMessage size(" + serverTimes.size() + ")");
		// Each round starts fresh, so results of earlier rounds lose their routing and go to
		// history or missed handling.
		reader.seqToChatId.clear();
		reader.chatIdToTime.clear();
		Iterator it = serverTimes.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<Long, Long> entry = (Map.Entry<Long, Long>) it.next();
			Long gid = entry.getKey();
			int seqId = reader.cache.nextSeq();
			int id = ChatUtils.getLowUnsignedInt(gid);
			// localTimes must hold every group id in serverTimes, since the unboxing throws
			// otherwise.
			long lt = (Long) localTimes.get(gid);
			long st = (Long) serverTimes.get(gid);
			// Equal times and no stored text message give time1 0 and count 10; for st 500 that
			// asks with time2 501. Otherwise time1 is lt and count 20.
			if (lt == st && GroupDBUtils.getLastTextMsgTs(reader.context, id) == 0) {
				LevelLogUtil.verbose("xhalo-message", "req offline gid(" + gid + ") time1(0) time2(" + 
						(st + 1) + ") count(10)");
				lt = 0;
				reader.sendGetMissedMsg(gid, lt, st + 1, seqId, (short) 10, (short) 1, true, (byte) 1);
			} else {
				LevelLogUtil.verbose("xhalo-message", "req offline gid(" + gid + ") time1(" + lt + ") time2(" + 
						(st + 1) + ") count(20)");
				reader.sendGetMissedMsg(gid, lt, st + 1, seqId, (short) 20, (short) 1, true, (byte) 1);
			}
			reader.seqToChatId.put(seqId, gid);
			// Records lt, which is 0 after the first branch.
			reader.chatIdToTime.put(gid, lt);
			reader.cache.cancelTask(gid);
		}
	}
}
