package com.yy.iheima.chat.message.picture;

import android.view.View;

/**
 * The picture viewer's top-bar "more" button opens the forward/save dialog.
 */
class TopbarButtonListener implements View.OnClickListener {
    final PictureViewerActivity activity;

    TopbarButtonListener(PictureViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreDialog();
    }
}
