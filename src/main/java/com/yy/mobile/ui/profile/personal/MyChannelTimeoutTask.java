package com.yy.mobile.ui.profile.personal;

import com.garvato.core.profile.ChannelListItem;

import java.util.ArrayList;

/**
 * No channel list came in time: shown as a failed load (or, for a signed-out user's own page, as
 * the "sign in" notice).
 */
class MyChannelTimeoutTask implements Runnable {
    private final MyChannelFragment fragment;

    MyChannelTimeoutTask(MyChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isActivityAlive()) {
            return;
        }
        int result = fragment.isSelf && !fragment.isLogined() ? 0 : -1;
        fragment.onQueryMyChannel(result, new ArrayList<ChannelListItem>(), false);
    }
}
