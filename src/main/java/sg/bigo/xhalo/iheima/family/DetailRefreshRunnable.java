/*
 * Redraws the family-detail screen from the activity's current family info and member list: it
 * refreshes the info views first, then rebuilds the member data and shows it.
 */
package sg.bigo.xhalo.iheima.family;

class DetailRefreshRunnable implements Runnable {
	final DetailRefreshTask holder;
	
	DetailRefreshRunnable(DetailRefreshTask task) {
		holder = task;
	}
	
	@Override
	public void run() {
		holder.activity.refreshInfoViews(holder.activity.familyInfo, true);
		holder.activity.memberData = holder.activity.buildMemberData(holder.activity.familyInfo, holder.activity.memberList);
		holder.activity.updateMemberViews(holder.activity.memberData);
	}

}
