package sg.bigo.xhalo.iheima.chat;

import android.content.Intent;

import sg.bigo.xhalo.iheima.chat.settings.EditGroupNoticeActivity;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * The notice detail's menu: item 0 edits the notice (result code 1000 brings the new text back),
 * item 1 deletes it and closes the screen.
 */
class NoticeOptionListener implements OptionDialog.ChoiceDialogListener {
    /** Notice operation of sendInvite: 16 publishes, 48 edits, 32 deletes. */
    static final int OP_DELETE = 32;

    final GroupNoticeDetailAcitivy activity;

    NoticeOptionListener(GroupNoticeDetailAcitivy activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        // Index 0 edits. The edit screen starts from the text the screen shows, which need not be
        // notice.content. The notice time goes along with it.
        if (index == 0) {
            Intent intent = new Intent(activity, EditGroupNoticeActivity.class);
            intent.putExtra("group_id", activity.groupId);
            intent.putExtra("group_notice_content", activity.contentView.getText().toString());
            intent.putExtra("group_notice_time", activity.notice.time);
            activity.startActivityForResult(intent, 1000);
        } else if (index == 1) {
            // The delete goes out only when a group object is had for the id. The screen closes
            // either way.
            Group group = GroupController.getInstance(activity.getApplicationContext()).getOrCreateGroup(activity.groupId);
            if (group != null) {
                // The notice's time goes with OP_DELETE, and its content is sent too.
                group.sendInvite(activity.notice.content, OP_DELETE, activity.notice.time);
            }
            activity.finish();
        }
    }
}
