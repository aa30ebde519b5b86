package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import java.util.List;

import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

/**
 * The "more" menu of another user's video page: item 0 reports the user (once), item 1 (shown only
 * while following) stops following.
 */
class ImpeachChoiceListener implements OptionDialog.ChoiceDialogListener {
    final VideoCommunityPersonalPageActivity activity;
    final OptionDialog dialog;
    final List<Integer> impeachUids;

    ImpeachChoiceListener(VideoCommunityPersonalPageActivity activity, OptionDialog dialog, List<Integer> impeachUids) {
        this.activity = activity;
        this.dialog = dialog;
        this.impeachUids = impeachUids;
    }

    @Override
    public void onChoice(int which) {
        // The dialog closes before either action, and on any other index too.
        dialog.dismiss();
        if (which == 0) {
            // A uid already in impeachUids makes item 0 do nothing.
            if (!impeachUids.contains(activity.uid)) {
                activity.fetchUserInfo(activity.uid);
            }
        } else if (which == 1) {
            activity.cancelFollow(activity.uid);
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
