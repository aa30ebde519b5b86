/*
 * Undoes one CheckOfflineMsgTask iteration once the response timeout runs out: it removes the
 * session from its service type's map and deletes that sequence's send time.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.protocol.imchat.packet.SessionCounter;

import java.util.HashMap;

class TimeoutRemoveTask implements Runnable {
	final CheckOfflineMsgTask task;
	final long sessionId;
	final int seqId;

	TimeoutRemoveTask(CheckOfflineMsgTask task, long sessionId, int seqId) {
		this.task = task;
		this.sessionId = sessionId;
		this.seqId = seqId;
	}

	@Override
	public void run() {
		synchronized (this.task.reader.chatMsgsByType) {
			HashMap<Long, SessionCounter> elm = (HashMap) this.task.reader.chatMsgsByType.get(this.task.serviceType);
			if (elm != null) {
				elm.remove(Long.valueOf(this.sessionId));
				// An emptied inner map is dropped, so the next CheckOfflineMsgTask run creates a
				// fresh one.
				if (elm.isEmpty()) {
					this.task.reader.chatMsgsByType.remove(Byte.valueOf(this.task.serviceType));
				}
			}
		}
		synchronized (this.task.reader.recvTsByReq) {
			this.task.reader.recvTsByReq.remove(Integer.valueOf(this.seqId));
		}
	}
}
