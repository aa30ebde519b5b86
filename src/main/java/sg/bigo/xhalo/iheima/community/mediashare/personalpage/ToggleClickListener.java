package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.view.View;

/**
 * The "more" button of another user's video page.
 */
class ToggleClickListener implements View.OnClickListener {
    final VideoCommunityPersonalPageActivity activity;

    ToggleClickListener(VideoCommunityPersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every tap opens the dialog. Nothing here checks whether one already shows.
        activity.showMoreDialog();
    }
}
