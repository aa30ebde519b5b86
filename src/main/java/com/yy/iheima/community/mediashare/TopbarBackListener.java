package com.yy.iheima.community.mediashare;

import android.app.Activity;
import android.view.View;

/**
 * Back arrow of the comments screen: closes it the way the back key does (result OK, so the
 * video's screen reloads its comments).
 */
class TopbarBackListener implements View.OnClickListener {
    final MediaShareDetailAllCommentsActivity activity;

    TopbarBackListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
