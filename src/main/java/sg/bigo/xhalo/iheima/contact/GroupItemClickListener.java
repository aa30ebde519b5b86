/*
 * Opens the chat timeline for a tapped group, flagged as coming from the group chooser. It uses
 * request code 1, so GroupActivity receives the result.
 */
package sg.bigo.xhalo.iheima.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import sg.bigo.xhalo.iheima.chat.GroupListAdapter;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.drarimex.iheima.content.ChatUtils;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupActivity activity;

	GroupItemClickListener(GroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position 0 is ignored, so only later rows are looked up through
		// activity.adapter.getGroup.
		if (position == 0) {
			return;
		}

		GroupListAdapter.GroupInfo group = activity.adapter.getGroup(position);
		// The chat id is built by combining the group's sid and timeStamp.
		long chatId = ChatUtils.combineToLong(group.sid, group.timeStamp);
		Intent aIntent = new Intent(activity, TimelineActivity.class);
		aIntent.putExtra("extra_chat_id", chatId);
		aIntent.putExtra("extra_from_group_chooser", true);
		activity.startActivityForResult(aIntent, 1);
	}

}
