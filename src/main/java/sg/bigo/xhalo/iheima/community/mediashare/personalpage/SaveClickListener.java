package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.view.View;

/** "Save" on the top bar of the profile editor: the edits are sent. */
class SaveClickListener implements View.OnClickListener {
    final VideoCommunityPersonalPageEditActivity activity;

    SaveClickListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap sends the edits again. This listener keeps no state of its own.
        activity.saveProfile();
    }
}
