/*
 * Orders member items by ascending role number, so lower role values sort first.
 */
package sg.bigo.xhalo.iheima.contact;

import java.util.Comparator;

class GroupMemberRoleComparator implements Comparator {
	final GroupMemberActivity activity;
	GroupMemberRoleComparator(GroupMemberActivity activity) {
		this.activity = activity;
	}
	@Override public int compare(Object lhs, Object rhs) {
		return compareByRole((GroupMemberListAdapter.MemberItem)lhs, (GroupMemberListAdapter.MemberItem)rhs);
	}
	public int compareByRole(GroupMemberListAdapter.MemberItem lhs, GroupMemberListAdapter.MemberItem rhs) {
		// Example: roles 2 and 5 give -3, putting the role-2 item first; equal roles compare as 0.
		return lhs.role - rhs.role;
	}
}
