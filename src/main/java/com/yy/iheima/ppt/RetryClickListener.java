/*
 * Retry button handler that reloads the PPT list on the activity held by a StorePptListCallback.
 */
package com.yy.iheima.ppt;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final StorePptListCallback listener;

    RetryClickListener(StorePptListCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.activity.loadPptList();
    }
}
