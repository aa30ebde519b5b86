/*
 * Receives group chat pushes and pull results from the connection, sends pull and last-time update
 * requests, and tracks each outstanding request by seqId until a response or a timeout removes it.
 * onData parses incoming packets and posts group pushes and pull results as tasks on the IM
 * message handler. Only the 518531 response is settled inline in onData. Each outgoing request
 * puts a PendingRequest and posts a timeout task, and whichever removes the entry first acts on
 * it. seqToChatId and chatIdToTime route offline pull results, seqToListener routes history pull
 * results, and the messages themselves go to the GroupMsgCache.
 */
package sg.bigo.drarimex.sdk.module.message;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.group.GroupManager;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.SeqFilter;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupEventReq;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMsgAck;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupMsgPush;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupOfflineResult;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupOpRes;
import sg.bigo.drarimex.sdk.protocol.groupchat.MissedMsgReq;
import sg.bigo.drarimex.sdk.stat.ImStatManager;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

public class GroupMsgReader implements PacketListener {
	/**
	 * Installed on the GroupManager in the constructor; ReaderTimeRangeListener passes each range
	 * on to the cache.
	 */
	public interface TimeRangeListener {
		void onTimeRange(long timeStart, long timeEnd);
	}
	/**
	 * One outstanding request, keyed by seqId in pendingRequests. startTime is elapsedRealtime at
	 * send, used for pull cost. sendUpdateLastTimeReq leaves type and startTime at zero.
	 */
	static class PendingRequest {
		// 0 for history pulls, 1 for offline and missed pulls
		byte type;
		int seqId;
		long startTime;
	}
	/**
	 * Offline pull seqId to group id, filled by RequestOfflineTask; a hit in
	 * HandleMissedMsgResTask sends the result to cache.scheduleGroupTask.
	 */
	HashMap<Integer, Long> seqToChatId = new HashMap<Integer, Long>();
	/**
	 * Group id to the time1 lower bound sent in its offline pull, handed to scheduleGroupTask with
	 * the result.
	 */
	HashMap<Long, Long> chatIdToTime = new HashMap<Long, Long>();
	GroupMsgCache cache;
	Context context;
	AppConfig config;
	private Connection sender;
	GroupManager groupManager;
	private MessageManager store;
	PushRouter packetSender;
	SeqFilter seqTracker;
    /**
     * Accessed only under its own lock, since onData, the request methods and the handler tasks
     * all add or remove entries.
     */
    final HashMap<Integer, PendingRequest> pendingRequests;
	ImStatManager statReporter;
	/**
	 * History pull seqId to its listener; removed by the result or by HistoryTimeoutTask,
	 * whichever runs first.
	 */
	HashMap<Integer, Object> seqToListener = new HashMap<Integer, Object>();
	private Handler handler;

	public GroupMsgReader(Context ctx, Connection conn, OfflineMsgDispatcher offMsgDispatcher, 
			AppConfig config, GroupManager groups, MessageManager store, PushRouter packetSender) {
		this.context = ctx;
		this.sender = conn;
		this.config = config;
		this.groupManager = groups;
		this.store = store;
		this.packetSender = packetSender;
		seqTracker = groups.getDedupFilter();
        pendingRequests = new HashMap<Integer, PendingRequest>();
        handler = ThreadHandlers.getImMsgHandler();
        
		cache = new GroupMsgCache(this, ctx, config, store);
		
		TimeRangeListener timeRangeListener = new ReaderTimeRangeListener(this);
		groups.setTimeRangeListener(timeRangeListener);
		
		// Pushes, pull results and update responses all enter through onData; the push URI is also
		// registered with the offline dispatcher so offline pushes take the same path.
		conn.registerHandler(518019, this);
		conn.registerHandler(519811, this);
		conn.registerHandler(518531, this);
		offMsgDispatcher.registerUriHandler(518019, this);
		
		// Duplicate windows for the two response URIs hold up to 100 seqIds; reset() restores
		// these limits after removing the windows.
		seqTracker.setLimit(519811, 100);
		seqTracker.setLimit(518531, 100);
	}
	
	public SeqFilter getSeqTracker() {
		return seqTracker;
	}

	public void setStatReporter(ImStatManager statReporter) {
		this.statReporter = statReporter;
		cache.setStatListener(this.statReporter);
	}
	
	/**
	 * Drops and recreates the dedup windows, then clears the cache and the seq routing maps;
	 * pendingRequests and chatIdToTime are left as they are, and posted timeouts still run.
	 */
	public void reset() {
		LevelLogUtil.debug("xhalo-message", "GroupMsgCache reset.");
		seqTracker.removeWindow(519811);
		seqTracker.removeWindow(518531);
		seqTracker.setLimit(519811, 100);
		seqTracker.setLimit(518531, 100);
		
		cache.reset();
		seqToChatId.clear();
		seqToListener.clear();
	}

	private void postGroupMsg(GroupMsgPush msg) {
		handler.post(new HandleGroupMsgTask(this, msg));
	}
	
	private void postMissedMsgRes(GroupOfflineResult msg) {
		handler.post(new HandleMissedMsgResTask(this, msg));
	}
	
    @Override
    public void onData(int uri, ByteBuffer buff, boolean encrypted) {
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader onData uri:" + uri + ", hasHead:" + encrypted);
        // Wire data is little-endian; the order must be set before the header skip and
        // unmarshalling read from the buffer.
        buff.order(ByteOrder.LITTLE_ENDIAN);
        // When the flag is set, a header precedes the body and is skipped first.
        if (encrypted)
            ProtoUtil.skipHeader(buff);
        if (uri == 518019) {
        	GroupMsgPush p = new GroupMsgPush();
			try {
				p.unmarshall(buff);
				postGroupMsg(p);
			} catch (InvalidProtocolData e) {
				// A packet that fails to parse is dropped after its stack trace is printed.
				e.printStackTrace();
			}
        } else if (uri == 519811) {
        	GroupOfflineResult r = new GroupOfflineResult();
			try {
				r.unmarshall(buff);
				postMissedMsgRes(r);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
			}
        } else if (uri == 518531) {
        	GroupOpRes r = new GroupOpRes();
			try {
				r.unmarshall(buff);
				PendingRequest pr = null;
				// Settles the last-time update here, so UpdateLastTimeTimeoutTask later finds no
				// entry and reports nothing.
				synchronized (pendingRequests) {
					pr = pendingRequests.remove(r.sid);
				}
				// No entry means the seqId is unknown or its timeout already removed it; outside
				// debug builds it is reported with the uid, seqId and wall time.
				if (pr == null && !DebugFlags.DEBUG) {
					SvcRequest req = new SvcRequest(999, 999, 518531);
					req.put("uid", String.valueOf(config.getUid()));
					req.put("seqId", String.valueOf(r.sid));
					req.put("time", String.valueOf(System.currentTimeMillis()));
					packetSender.report(req);
				}
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
			}
		}
    }

	/**
	 * Shared sender for history, missed and offline pulls. The 64-bit group id is split into sid
	 * and timestamp, which HandleMissedMsgResTask joins again with combineToLong. The
	 * PendingRequest is stored before sending so a fast result finds it. A stat timer is started
	 * by reqType, and MissedMsgTimeoutTask is posted. With ack true, the send also passes 519811,
	 * the URI the pull result arrives on.
	 */
	final void sendGetMissedMsg(long gid, long time1, long time2, int seqId, short count, short reverse, 
			boolean ack, byte reqType) {
		MissedMsgReq req = new MissedMsgReq();
		req.sid = ChatUtils.getLowUnsignedInt(gid);
		req.timestamp = ChatUtils.getHighInt(gid);
		req.seqId = seqId;
		req.time1 = time1;
		req.time2 = time2;
		req.maxCount = count;
		req.reverse = reverse;
		
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader sendGetMissedGroupChatMessage chatId:" + gid + " , time1:" + time1 + 
				" , time2:" + time2 + " , seqId:" + seqId + " , maxCount:" + count + " reverse:" + reverse);
		PendingRequest pr = new PendingRequest();
		pr.seqId = seqId;
		pr.type = reqType;
		pr.startTime = SystemClock.elapsedRealtime();
		synchronized (pendingRequests) {
			pendingRequests.put(seqId, pr);
		}
		if (statReporter != null) {
			if (reqType == 0) statReporter.recordPullStart(gid);
			else if (reqType == 1) statReporter.recordMissedPullStart(gid);
		}
		if (ack) sender.send(ProtoUtil.toByteBuffer(519555, req), 519811);
		else sender.send(ProtoUtil.toByteBuffer(519555, req));
		handler.postDelayed(new MissedMsgTimeoutTask(this, seqId, gid), Timeouts.REQUEST_TIMEOUT);
	}
	
  /**
   * With isEmpty true, both offline routing maps are emptied. Otherwise the first seqId mapping to
   * chatId is dropped together with chatId's time bound. A later result for that seq then goes to
   * history or missed handling.
   */
  public void clearChatRequests(long chatId, boolean isEmpty)
  {
    if (isEmpty) {
      this.seqToChatId.clear();
      this.chatIdToTime.clear();
      return;
    }else {
      int key = 0;
      Iterator<Entry<Integer, Long>> iter = seqToChatId.entrySet().iterator();
      while(iter.hasNext()){
          Entry<Integer, Long> entry = iter.next();
          if(entry.getValue() == chatId){
        	  key = entry.getKey();
        	  break;
          }
      }
      this.seqToChatId.remove(key);
      this.chatIdToTime.remove(chatId);
    }
  }
	
	/**
	 * Uses reverse 1, no ack URI and type 1. The seq is put in neither seqToChatId nor
	 * seqToListener, so its result ends in cache.handleMissedMessages.
	 */
	public void requestMissedMsg(long chatId, long time1, long time2, int seqId, short maxCount) {
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader requestGetMissedMessage chatId:" + chatId + " , time1:" + time1 +
				" , time2:" + time2 + " , seqId:" + seqId + " , maxCount:" + maxCount);
		sendGetMissedMsg(chatId, time1, time2, seqId, maxCount, (short) 1, false, (byte) 1);
	}

	/**
	 * Runs on the handler; the two maps become RequestOfflineTask's serverTimes and localTimes.
	 */
	public void requestOfflineMsgs(HashMap<Long, Long> sTs, HashMap<Long, Long> lTs) {
		handler.post(new RequestOfflineTask(this, sTs, lTs));
	}
	
	public void requestHistoryMsg(long gid, long time1, long time2, short maxCount, boolean reverse, 
			PullHistoryMsgListener listener) {
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader requestServerHistoryMessage gid(" + gid + ") time1(" + 
				time1 + ") time2(" + time2 + ") maxCount(" + maxCount + ")");
		// The listener is stored before the group check. For a blocked group nothing is sent, and
		// HistoryTimeoutTask later gives the listener error 13, because the timeout is posted
		// either way.
		int seqId = cache.nextSeq();
		seqToListener.put(seqId, listener);
		if (cache.isGroupUnblocked(gid)) {
			sendGetMissedMsg(gid, time1, time2, seqId, maxCount, (short) (reverse ? 1 : 0), true, (byte) 0);
		}
		handler.postDelayed(new HistoryTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
	}

	public void sendGroupMsgAck(GroupMsgAck msg) {
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader sendGroupChatMessageAck sendtime:" + msg.sendTime);
		sender.send(ProtoUtil.toByteBuffer(519299, msg));
	}

	/**
	 * req.option serves as the seqId. The entry is settled by the 518531 response in onData or by
	 * UpdateLastTimeTimeoutTask.
	 */
	public void sendUpdateLastTimeReq(GroupEventReq req) {
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader sendUpdateUpdateGroupChatMessageLastTime sid:" + 
						(req.uid & 0xffffffffl) + ", lastTime:" + req.gid);
      int seqId = req.option;
      PendingRequest pr = new PendingRequest();
      pr.seqId = seqId;
      synchronized (pendingRequests) {
    	  pendingRequests.put(seqId, pr);
      }
      sender.send(ProtoUtil.toByteBuffer(518275, req), 518531);
      handler.postDelayed(new UpdateLastTimeTimeoutTask(this, seqId), Timeouts.REQUEST_TIMEOUT);
	}

	
	public void updateChatLastTime(long gid) {
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader updateUpdateGroupChatMessageLastTime chatId:" + gid);
		cache.postGroupTask(gid);
	}

	public void addChatIds(HashSet<Long> chatIds) {
		cache.waitFetchOfflineMessages(chatIds);
	}

	public void removeChatIds(HashSet<Long> chatIds) {
		cache.fetchOfflineMessages(chatIds);
	}

	/**
	 * The user's own sent messages enter the cache here, since HandleGroupMsgTask skips pushes
	 * whose fromUid is the current uid.
	 */
	public void handleSendMsgRes(YYMessage msg) {
		LevelLogUtil.verbose("xhalo-message", "GroupMsgReader handleSendGroupMessageRes chatId:" + msg.chatId + 
				", preTs(" + msg.groupPreTime + ") sendTs(" + msg.time + ")");
		cache.addGroupMessage(msg, msg.chatId);
	}

}
