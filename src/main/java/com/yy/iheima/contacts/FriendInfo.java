/*
 * Holds one friend record: uid, phone number, name, state, extra data, kind and last update time.
 * toString prints uid as unsigned and leaves out kind and lastUpdate.
 */
package com.yy.iheima.contacts;

public class FriendInfo {
		public int uid;
		public String phoneNumber;
		public String friendName;
		public int state;
		public String extra;

		public int kind;
		public long lastUpdate;

		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder("[");
			sb.append(uid & 0x00000000FFFFFFFFL).append(",");
			sb.append(phoneNumber).append(",");
			sb.append("friendName:").append(friendName).append(",");
			sb.append("state:").append(state).append(",");
			sb.append("extra:").append(extra).append("]");
			return sb.toString();
		}
	}
