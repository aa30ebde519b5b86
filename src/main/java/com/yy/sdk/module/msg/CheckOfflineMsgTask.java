/*
 * Runnable that clears the reader's chatMsgsByType map for every service type, then issues one
 * message request for each SessionCounter in the list. For each session, it files the counter
 * under this service type and records sendTime against a fresh sequence number in recvTsByReq. It
 * then sends the request and posts a TimeoutRemoveTask that deletes both entries after
 * RESPONSE_TIMEOUT. Each shared map is locked on its own and never held across the send.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.protocol.imchat.packet.SessionCounter;
import com.yy.sdk.util.NetworkTimeouts;

import java.util.HashMap;
import java.util.Vector;

class CheckOfflineMsgTask implements Runnable {
	final byte serviceType;
	final long lostTime;
	final Vector msgList;
	final MsgReader reader;
	final long sendTime;

	CheckOfflineMsgTask(MsgReader reader, Vector vector, byte serviceType, long sendTime, long lostTime) {
		this.reader = reader;
		this.msgList = vector;
		this.serviceType = serviceType;
		this.sendTime = sendTime;
		this.lostTime = lostTime;
	}

	@Override
	public void run() {
		BaseLogger.info("yymeet-message", "MsgReader requestCheckOfflineMsg");
		synchronized (this.reader.chatMsgsByType) {
			this.reader.chatMsgsByType.clear();
		}
		if (this.msgList != null && !this.msgList.isEmpty()) {
			BaseLogger.info("yymeet-message", "MsgReader requestCheckOfflineMsg size(" + this.msgList.size() + ")");
			for (SessionCounter sc : (Vector<SessionCounter>) this.msgList) {
				long sessionId = sc.sessionId;
				// New and lost counts are summed and capped at 20, so the value fits the byte
				// argument below; for example, 15 new plus 12 lost gives 27, which is sent as 20.
				int cntLost = sc.countNew + sc.countLost;
				if (cntLost > 20) {
					cntLost = 20;
				}
				synchronized (this.reader.chatMsgsByType) {
					HashMap<Long, SessionCounter> feed = (HashMap) this.reader.chatMsgsByType.get(this.serviceType);
					if (feed == null) {
						feed = new HashMap();
						this.reader.chatMsgsByType.put(this.serviceType, feed);
					}
					feed.put(sessionId, sc);
				}
				int seqId = this.reader.nextSeq();
				synchronized (this.reader.recvTsByReq) {
					this.reader.recvTsByReq.put(seqId, this.sendTime);
				}
				this.reader.sendMessagesRequest(sc.chatType, sessionId, 0L, this.lostTime, (byte) 2, 0L, (byte) 1, (byte) cntLost, this.serviceType, (byte) 3, seqId);
				// The timeout task gets the same session id and sequence number, so it removes
				// exactly the two entries made in this iteration.
				this.reader.handler.postDelayed(new TimeoutRemoveTask(this, sessionId, seqId), NetworkTimeouts.RESPONSE_TIMEOUT);
			}
		}
	}
}
