/*
 * A Runnable that calls GroupActivity.refreshGroups when run.
 */
package sg.bigo.xhalo.iheima.contact;

class GroupRefreshTask implements Runnable {

	final GroupActivity activity;
			
	GroupRefreshTask(GroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshGroups();
	}

}
