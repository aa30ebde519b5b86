/*
 * Handles a click by passing it on to the fragment's onBackClicked.
 */
package com.yy.iheima.chat.message;

import android.view.View;

class TimelineBackClickListener implements View.OnClickListener {

    final TimelineFragment fragment;

    TimelineBackClickListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackClicked();
    }

}
