package com.yy.iheima.community.mediashare;

import android.view.View;

/**
 * The "more" button of a saved video: offers to delete it.
 */
class MoreClickListener implements View.OnClickListener {
    final LocalVideoDetailActivity activity;

    MoreClickListener(LocalVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tap only opens the dialog; nothing is deleted here.
        activity.showDeleteDialog();
    }
}
