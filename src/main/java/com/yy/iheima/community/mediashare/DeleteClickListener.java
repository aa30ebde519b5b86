package com.yy.iheima.community.mediashare;

import com.yy.iheima.widget.dialog.ActionDialog;

/**
 * "Delete this video" was picked: the saved video goes and its screen closes.
 */
class DeleteClickListener implements ActionDialog.ItemClickCallback {
    final LocalVideoDetailActivity activity;

    DeleteClickListener(LocalVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        // Only the first item deletes; any other index leaves the video and the screen as they
        // are.
        if (index == 0) {
            activity.deleteVideo();
            activity.finish();
        }
    }
}
