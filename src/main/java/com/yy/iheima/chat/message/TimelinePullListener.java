/*
 * Passes the pull-down percentage straight to the message adapter's setScrollStateDelayed.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.widget.listview.MMPullDownView;

final class TimelinePullListener implements MMPullDownView.OnPullListener {
    final TimelineFragment fragment;

    TimelinePullListener(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPull(int percent) {
        fragment.messageAdapter.setScrollStateDelayed(percent);
    }
}
