/*
 * Handles a click on the group info screen: a user who came from a scanned QR code and is not yet
 * a member gets a joining toast, a hidden loading view and a reset group state; anyone else opens
 * the timeline.
 */
package sg.bigo.xhalo.iheima.contact;

import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;

class GroupJoinClickListener implements View.OnClickListener {
	final GroupInfoActivity activity;
	
	GroupJoinClickListener(GroupInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override public void onClick(View v) {
		boolean resetJoinState = false;
		if (activity.fromScanQrCode && !activity.isSelfMember()) {
			activity.loadingView.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.xhalo_joining_group, Toast.LENGTH_SHORT).show();
			resetJoinState = true;
		}
		if(resetJoinState) {
			activity.group.reset();
		}else {
			activity.openTimeline();
		}
	}
}
