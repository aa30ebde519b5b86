/*
 * Wraps the group setting activity's refreshMembers call in a Runnable; running it only refreshes
 * the members.
 */
package sg.bigo.xhalo.iheima.chat.settings;

class GroupSettingRefreshRunnable implements Runnable {

	final GroupSettingActivity activity;
	
	GroupSettingRefreshRunnable(GroupSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshMembers();
	}

}
