package com.yy.iheima.community;

import android.view.View;

/**
 * Back arrow of the publish screen: offers to keep the unsent post as a draft, then closes.
 */
class TopbarLeftClickListener implements View.OnClickListener {
    final PublishActivity activity;

    TopbarLeftClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveDraftOrExit();
    }
}
