package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

/**
 * The "more" button of a saved video: offers to delete it.
 */
class LocalVideoDetailClickListener implements View.OnClickListener {
    final LocalVideoDetailActivity activity;

    LocalVideoDetailClickListener(LocalVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog();
    }
}
