package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** "Save the edits?": yes saves them, no leaves the editor without saving. */
class DialogButtonClickListener implements View.OnClickListener {
    final VideoCommunityPersonalPageEditActivity activity;

    DialogButtonClickListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        // A null view or any button but the positive one leaves without saving. The alert is
        // hidden first either way.
        if (v != null && v.getId() == DialogButtonIds.positiveId) {
            activity.saveProfile();
        } else {
            activity.finish();
        }
    }
}
