package com.yy.iheima.community.mediashare;

import android.view.View;

/**
 * Back arrow of the video chat screen: closes it the way the back key does (result OK).
 */
class BackClickListener implements View.OnClickListener {
    final KKChatTimelineActivity activity;

    BackClickListener(KKChatTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // RESULT_OK matches what the back key returns, so the caller can't tell the two exits
        // apart.
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
