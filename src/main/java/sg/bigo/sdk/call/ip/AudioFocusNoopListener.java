/*
 * Audio focus listener that ignores every focus change; it holds its CallMediaManager owner but
 * never uses it.
 */
package sg.bigo.sdk.call.ip;

import android.media.AudioManager;

class AudioFocusNoopListener implements AudioManager.OnAudioFocusChangeListener {

    final CallMediaManager owner;

    AudioFocusNoopListener(CallMediaManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        ;// no-op on audio focus change
    }
}
