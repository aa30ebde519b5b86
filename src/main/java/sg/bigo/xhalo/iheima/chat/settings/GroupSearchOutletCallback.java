/*
 * Receives the result of a group search by public id: it hides the progress indicator, then on
 * success opens the group card screen with the found group's details, and on failure shows a
 * not-found error view whose button action is GroupSearchRetryListener.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Intent;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;

class GroupSearchOutletCallback extends EmptyGroupOutlet {

	final GroupSearchActivity activity;
	
	GroupSearchOutletCallback(GroupSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSearchGroupByPublicIdResult(boolean success, int rescode, long groupId,
			int bigGroupId, String groupName, String groupLeader,
			int verifyFlag) {

		activity.hideProgress();

		if (success) {
			Intent intent = new Intent();
			intent.setClass(activity, GroupCardActivityForGroupMember.class);			
			intent.putExtra("group_gid", groupId);
			intent.putExtra("group_name", groupName);
			intent.putExtra("group_intro", groupLeader);
			intent.putExtra("group_id", bigGroupId);
			intent.putExtra("join_group_page", true);
			intent.putExtra("with_group_value", true);
			// A verify flag of 0 becomes group_verify true; any other value gives false.
			intent.putExtra("group_verify", verifyFlag == 0 ? true : false);
			activity.startActivity(intent);
		} else {
			activity.showErrorView(0, R.string.xhalo_group_search_not_found, new GroupSearchRetryListener(this));
		}

	}
}
