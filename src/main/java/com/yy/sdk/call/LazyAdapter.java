package com.yy.sdk.call;

import android.media.AudioManager;

import com.yy.sdk.util.BaseLogger;

/**
 * The audio focus listener of a call: the focus changes are only logged, the call keeps the
 * stream it asked for.
 */
class LazyAdapter implements AudioManager.OnAudioFocusChangeListener {
    final MediaSdkManager manager;

    LazyAdapter(MediaSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // No focus change pauses, ducks or ends the call; the value is only logged.
        BaseLogger.verbose("lorlator-call", "###### audio focus changed after request:" + focusChange);
    }
}
