package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;

/**
 * The note dialog of a group that checks who joins: once confirmed, the join request goes out and
 * the progress shows until the group answers. (The library has no request that carries the note
 * yet, so only the join is sent.)
 */
class GroupJoinConfirmListener implements DialogHelper.InputCallback {
    final GroupCardActivityForGroupMember activity;

    GroupJoinConfirmListener(GroupCardActivityForGroupMember activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String text) {
        // With no group loaded or no network, nothing is sent and no progress is shown.
        if (activity.group == null || !activity.checkNetworkAvailable()) {
            return;
        }
        // The progress shows before join, so the answer has a progress to hide.
        activity.showProgress(R.string.xhalo_joining_group);
        // text, the user's note, is not sent.
        activity.group.join();
    }
}
