/*
 * Topbar back handler that steps back inside the stream page when StreamEntry.goBack() succeeds,
 * and otherwise closes the activity.
 */
package com.yy.iheima.extra;

import android.view.View;

import com.ss.android.sdk.stream.StreamEntry;

class BackButtonListener implements View.OnClickListener {

    final SsToutiaoActivity activity;

    BackButtonListener(SsToutiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!StreamEntry.goBack()) {
            activity.finish();
        }
    }
}
