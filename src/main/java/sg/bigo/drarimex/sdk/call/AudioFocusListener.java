/*
 * Receives Android audio-focus changes for the call manager and only logs the new focus value; the
 * stored manager is not used here.
 */
package sg.bigo.drarimex.sdk.call;

import android.media.AudioManager;

import sg.bigo.drarimex.sdk.util.AppLog;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final MediaSdkManager mediaManager;

    AudioFocusListener(final MediaSdkManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        AppLog.v("lorlator-call-xhalo", "###### audio focus changed after request:" + focusChange);
    }
}
