package com.yy.iheima.contacts;

/**
 * One message left with a friend request (a row of the leave-message table): who wrote it, the
 * chat it belongs to, its text and whether it was read.
 */
public class CallLogEntry {
		public int uid;
		public int chatUid;
		public String leftMsg;
		public int isRead;

		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder("[");
			// Masking shows uid as unsigned, e.g. -1 prints 4294967295.
			sb.append(uid & 0x00000000FFFFFFFFL).append(",");
			sb.append(chatUid).append(",");
			sb.append("mLeftMsg:").append(leftMsg).append(",");
			sb.append("isRead:").append(isRead).append("]");
			return sb.toString();
		}
	}
