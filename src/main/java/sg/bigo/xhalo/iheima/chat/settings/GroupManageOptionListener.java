package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/**
 * The option dialog of the manage screen: the picked index is saved for the open dialog's
 * setting.
 */
class GroupManageOptionListener implements ItemChoiceListener {
    final GroupManageActivity activity;

    GroupManageOptionListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        // index is the picked row; which setting it applies to is decided in the activity.
        GroupManageActivity.access$3500(activity, index);
    }
}
