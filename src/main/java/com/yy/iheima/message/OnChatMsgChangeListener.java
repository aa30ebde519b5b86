/*
 * Callback contract for chat-list observers. It covers per-chat events, batched change info keyed
 * by chat id (each entry giving the operation and the new, removed and added counts) and a reset
 * notice.
 */
package com.yy.iheima.message;

import java.util.Map;

public interface OnChatMsgChangeListener {
	
	public static class ChatMsgChangeInfo {
		public Operate operate;
		
		public int newCount;
		public int removedCount;
		public int addedCount;
	}
	
	public enum Operate {
		OPERATE_FIRSTPAGEMSG,
		OPERATE_PREPAGEMSG,
		OPERATE_NEXTPAGEMSG,
		OPERATE_SPECIALPAGEMSG,
		OPERATE_SENDMSG,
		OPERATE_OTHER,
	}
	
	public enum Event {
		EVENT_RELOAD, ///< event = 0
		EVENT_LOAD_UNREAD,  ///< event = 1
		EVENT_LOAD_FAILED, ///< event = 2
		EVENT_DELETE_CHAT, ///< event = 3
	}
	
	void onChatEvent(long chatId, Event event);

	void onChatInfoChanged(Map<Long, ChatMsgChangeInfo> changeMap);

	void onReset();
}
