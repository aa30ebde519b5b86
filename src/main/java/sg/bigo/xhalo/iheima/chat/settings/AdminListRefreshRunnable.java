/*
 * Pushes the activity's current admin list into the screen: it hides the loading view, gives the
 * list to the adapter, shows the empty view only when there are no admins, and writes the admin
 * count into the header.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;

import sg.bigo.xhalo.R;

class AdminListRefreshRunnable implements Runnable {

	final GroupManageAdminActivity activity;

	AdminListRefreshRunnable(GroupManageAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingView.setVisibility(View.GONE);
		activity.adapter.setContacts(activity.adminList);
		activity.emptyView.setVisibility(activity.adminList.isEmpty() ? View.VISIBLE : View.GONE);
		// The string resource is a format that takes the count; with three admins, 3 is filled
		// into the header text.
		activity.headerView.setText(String.format(activity.getString(R.string.xhalo_group_setting_admin_number2), activity.adminList.size()));
	}
}
