/*
 * Handles the buttons of a group entry's option dialog: remove drops the entry through the group
 * activity, and favorite toggles the entry's star in the group database.
 */
package sg.bigo.xhalo.iheima.contact;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.chat.GroupListAdapter;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;

/**
 * 群组操作点击监听
 */
class GroupOptionClickListener implements View.OnClickListener {
	final GroupActivity activity;
	final TextView removeButton;
	final GroupListAdapter.GroupInfo contact;
	final TextView favoriteButton;
	final AlertDialog dialog;
	
	GroupOptionClickListener(GroupActivity activity, TextView removeButton, GroupListAdapter.GroupInfo contact, TextView favoriteButton, AlertDialog dialog) {
		this.activity = activity;
		this.removeButton = removeButton;
		this.contact = contact;
		this.favoriteButton = favoriteButton;
		this.dialog = dialog;
	}
	
	/**
	 * A favoriteState of 0 passes true and stars the group; any other value passes false and
	 * clears the star.
	 */
	@Override public void onClick(View v) {
		if (v == removeButton) {
			activity.removeGroupEntry(contact);
		} else if (v == favoriteButton) {
			//设置或者取消群组星标
			GroupDBUtils.setFavorite(activity.getApplicationContext(), contact.sid, contact.favoriteState == 0);
		}
		// The dialog is dismissed after every click routed here, whichever view it came from.
		dialog.dismiss();
	}
}
