/*
 * Handles the group search started from a deep link, always hiding the progress indicator first. A
 * found group opens GroupCardActivityForGroupMember in join mode with its ids, name and intro. A
 * miss returns to FragmentTabs on the keypad tab.
 */
package com.yy.iheima;

import android.content.Intent;
import android.widget.Toast;

import com.yy.iheima.chat.settings.GroupCardActivityForGroupMember;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.yymeet.R;

/**
 * Opens the group card of a group link on success, otherwise returns to the keypad tab with a
 * toast; the link screen closes either way.
 */
class GroupJoinCallback extends EmptyGroupListener {
	final DeepLinkWeihuiActivity activity;

	GroupJoinCallback(DeepLinkWeihuiActivity a) {
		super();
		activity = a;
	}

	@Override
	public void onSearchGroupResult(boolean success, int reason,
			long groupChatId, int groupId, String groupTitle, String groupIntro, int groupVerify) {
		activity.hideProgress();
		if (success) {
			Intent intent = new Intent();
			intent.setClass(activity, GroupCardActivityForGroupMember.class);
			intent.putExtra("extra_chat_id",
					groupChatId);
			intent.putExtra("group_name", groupTitle);
			intent.putExtra("group_intro",
					groupIntro);
			intent.putExtra("group_id", groupId);
			intent.putExtra("join_group_page", true);
			intent.putExtra("with_group_value", true);
			// A groupVerify of 0 becomes true for group_verify, and any other value becomes false.
			intent.putExtra("group_verify", groupVerify == 0 ? true : false);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, FragmentTabs.class);
			intent.putExtra("tab", "keypad");
			activity.startActivity(intent);
			// The toast uses the application context, so it can still show after this activity
			// finishes just below.
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.str_cannot_find_group_detail), Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}

}
