/*
 * Receives audio focus changes for a CallMediaManager and only writes each new focus value to the
 * debug log; the stored owner is never read here.
 */
package sg.bigo.sdk.call.ip;

import android.media.AudioManager;

import sg.bigo.svcapi.log.SvcLog;

class AudioFocusLogListener implements AudioManager.OnAudioFocusChangeListener {

    final CallMediaManager owner;

    AudioFocusLogListener(CallMediaManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        SvcLog.debug("sdk-call","###### audio focus changed after request:" + focusChange);
    }
}
