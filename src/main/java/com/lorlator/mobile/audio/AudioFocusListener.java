package com.lorlator.mobile.audio;

import android.media.AudioManager;

import com.lorlator.mobile.util.Logger2;

/**
 * Audio focus changes during a call. Losing focus to another app mutes nothing by itself (the
 * call keeps its stream), but once focus comes back the route is re-applied, because the other
 * app may have moved the mode or the speaker.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioEngine engine;

    AudioFocusListener(AudioEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger2.i(AudioEngine.TAG, "Audio focus changed: " + focusChange);
        // Only a full gain re-applies the route. Transient losses and ducking are only logged,
        // because the call keeps its stream.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            this.engine.changeSpeakerType();
        }
    }
}
