package com.yy.mobile.ui.profile.personal;

import android.view.View;

/**
 * A tap on the channel list's status page loads the list again.
 */
class MyChannelLoadListener implements View.OnClickListener {
    private final MyChannelFragment fragment;

    MyChannelLoadListener(MyChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshing = true;
        fragment.page = 1;
        fragment.reload(true);
    }
}
