package sg.bigo.xhalo.iheima.chat;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.chat.settings.EditGroupNoticeActivity;

/**
 * The edit button of the notice list: opens the editor for a new notice of the group.
 */
class EditNoticeClickListener implements View.OnClickListener {
    final GroupNoticeListActivity activity;

    EditNoticeClickListener(GroupNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditGroupNoticeActivity.class);
        intent.putExtra("group_id", activity.groupId);
        // Time 0: a new notice rather than an edit of one that was published.
        intent.putExtra("group_notice_time", 0L);
        activity.startActivity(intent);
    }
}
