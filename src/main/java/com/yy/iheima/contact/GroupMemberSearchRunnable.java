/*
 * Resets the member adapter's search state when run. It reaches the activity through the update
 * runnable that posts it.
 */
package com.yy.iheima.contact;

class GroupMemberSearchRunnable implements Runnable {
	final GroupMemberUpdateRunnable parent;

	GroupMemberSearchRunnable(GroupMemberUpdateRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		this.parent.activity.memberAdapter.resetSearch();
	}
}
