/*
 * Runnable that restarts offline message fetching for one service type. It first discards the
 * previous run's state: the unread flag and the set of pending sequence numbers, each of which is
 * also removed from offlineReqs. An empty session list then reports step 2 as successful.
 * Otherwise, each session gets a new sequence number stored in pendingSeqsA and recvTsByReq. An
 * OfflineMsgReq is built from the session counter, saved to missMsgDb and sent.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.protocol.imchat.packet.SessionCounter;
import com.yy.yymeet.message.failreq.OfflineMsgReq;

import java.util.HashSet;
import java.util.Vector;

class RequestOfflineMsgTask implements Runnable {
	final long beginTime;
	final byte serviceType;
	final long sendTime;
	final MsgReader reader;
	final Vector msgList;

	RequestOfflineMsgTask(MsgReader reader, byte serviceType, Vector vector, long sendTime, long beginTime) {
		this.reader = reader;
		this.serviceType = serviceType;
		this.msgList = vector;
		this.sendTime = sendTime;
		this.beginTime = beginTime;
	}

	@Override
	public void run() {
		BaseLogger.info("yymeet-message", "MsgReader requestOfflineMsg");
		// unreadFlagsByType is changed under the pendingSeqsA lock, and offlineReqs is locked
		// inside it, giving the nesting order pendingSeqsA then offlineReqs.
		synchronized (this.reader.pendingSeqsA) {
			this.reader.unreadFlagsByType.remove(Byte.valueOf(this.serviceType));
			HashSet<Integer> seqs = (HashSet) this.reader.pendingSeqsA.remove(Byte.valueOf(this.serviceType));
			if (seqs != null) {
				synchronized (this.reader.offlineReqs) {
					for (Integer seqId : seqs) {
						this.reader.offlineReqs.remove(seqId);
					}
				}
			}
		}
		// Success is reported only after the old pending state above has been cleared, so nothing
		// from an earlier run stays registered.
		if (this.msgList == null || this.msgList.isEmpty()) {
			this.reader.offlineManager.updateStatus(this.serviceType, MsgReader.OfflineStatus.STEP2_STATUS_SUC);
			return;
		}
		BaseLogger.info("yymeet-message", "MsgReader requestOfflineMsg size(" + this.msgList.size() + ")");
		for (SessionCounter sc : (Vector<SessionCounter>) this.msgList) {
			int seqId = this.reader.nextSeq();
			// Recording the sequence here lets the next run for this service type drop it from
			// offlineReqs through the cleanup at the top.
			synchronized (this.reader.pendingSeqsA) {
				HashSet<Integer> seqs = (HashSet) this.reader.pendingSeqsA.get(this.serviceType);
				if (seqs == null) {
					seqs = new HashSet();
					this.reader.pendingSeqsA.put(this.serviceType, seqs);
				}
				seqs.add(Integer.valueOf(seqId));
			}
			synchronized (this.reader.recvTsByReq) {
				this.reader.recvTsByReq.put(seqId, this.sendTime);
			}
			OfflineMsgReq sub = new OfflineMsgReq();
			sub.setBeginTime(this.beginTime);
			sub.setChatType(sc.chatType);
			sub.setLost(sc.countLost);
			sub.setServiceType(this.serviceType);
			sub.setSessionId(sc.sessionId);
			sub.setUnread(sc.countNew);
			// The request is persisted before it is sent, carrying the begin time plus the
			// session's lost and unread counts.
			this.reader.missMsgDb.saveRequest(sub, 2);
			BaseLogger.info("yymeet-message", "MsgReader requestOfflineMsg, newImMsgCountMap=" + sc.toString() + ", seqId=" + seqId);
			this.reader.requestOfflineMsgs(sub, 1, seqId);
		}
	}
}
