/*
 * Orders group list entries: entries marked top come first, then higher favoriteState, then newer
 * timeStamp.
 */
package sg.bigo.xhalo.iheima.contact;

import java.util.Comparator;

import sg.bigo.xhalo.iheima.chat.GroupListAdapter;

class MemberOrderComparator implements Comparator {
	final GroupActivity.GroupLoadTask owner;
	MemberOrderComparator(GroupActivity.GroupLoadTask owner) {
		this.owner = owner;
	}
	@Override public int compare(Object lhs, Object rhs) {
		return compareEntries((GroupListAdapter.GroupInfo)lhs, (GroupListAdapter.GroupInfo)rhs);
	}
	public int compareEntries(GroupListAdapter.GroupInfo lhs, GroupListAdapter.GroupInfo rhs) {
		if(lhs.markTop == rhs.markTop) {
			if(lhs.favoriteState >= rhs.favoriteState) {
				if(lhs.favoriteState == rhs.favoriteState) {
					// Example: timestamps 500 and 300 give -1, so the entry with 500 comes first;
					// equal stamps give 0.
					return lhs.timeStamp >= rhs.timeStamp ? (lhs.timeStamp == rhs.timeStamp ? 0 : -1) : 1;
				}
				return -1;
			}
		}else if(lhs.markTop) {
			return -1;
		}
		// Reached when lhs has the lower favoriteState or only rhs is marked top.
		return 1;
	}
	
}
