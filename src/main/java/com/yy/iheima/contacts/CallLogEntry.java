package com.yy.iheima.contacts;

/**
 * Plain holder for one call log message entry.
 */
public class CallLogEntry {
		public int msgId;
		public int msgCount;
		public String leftMessage;
		public int read;

		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder("[");
			// Masking shows msgId as unsigned, e.g. -1 prints 4294967295.
			sb.append(msgId & 0x00000000FFFFFFFFL).append(",");
			sb.append(msgCount).append(",");
			sb.append("mLeftMsg:").append(leftMessage).append(",");
			sb.append("isRead:").append(read).append("]");
			return sb.toString();
		}
	}
