package com.yy.mobile.ui.channel;

import android.content.res.Configuration;

/**
 * The back key on the video: in full screen it turns the screen back to portrait instead of
 * leaving the channel.
 */
class BackKeyEventHandler implements ChannelActivity.KeyEventHandler {
    private final ChannelVideoFragment fragment;

    BackKeyEventHandler(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleBackKey() {
        // true tells the activity the key is used up; false lets the Back key act as usual.
        if (fragment.isActivityAlive()
                && fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fragment.setScreenPortrait();
            return true;
        }
        return false;
    }
}
