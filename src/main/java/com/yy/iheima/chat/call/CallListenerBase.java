/*
 * Gives every CallViewListener callback an empty body, so a subclass can override only the call
 * events it needs and ignore the rest.
 */
package com.yy.iheima.chat.call;

/**
 * Each method returns immediately with no side effect. A listener built from this class and left
 * unmodified accepts every call-state, audio, video and error notification and does nothing with
 * them.
 */
public class CallListenerBase implements CallViewListener {

    @Override
    public void onCallEnded() {

    }

    @Override
    public void showRinging() {

    }

    @Override
    public void setHandsFree(boolean on) {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setCallMode(int bk) {

    }

    @Override
    public void setProximityLock(boolean lock) {

    }

    @Override
    public void showSpeakerState(boolean on) {

    }

    /**
     * The quality value and the three loss figures arrive in a single call and are all discarded
     * here.
     */
    @Override
    public void updateNetworkQuality(int netQuality, int lostFraction2,
                                     int lostFraction3, int lostFractionAvg) {

    }

    @Override
    public void setCallState(int bq) {

    }

    @Override
    public void hideControls() {

    }

    @Override
    public void onCallAnswered() {

    }

    @Override
    public void setVideoEnabled(boolean on) {

    }

    /**
     * Error codes are dropped by default, so a subclass must override this method for any error to
     * be shown.
     */
    @Override
    public void showErrorCode(int err) {

    }

    @Override
    public void onCallConnected() {

    }

    @Override
    public void showVideoView() {

    }

    @Override
    public void hideVideoView() {

    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void onCallTimeout() {

    }

    @Override
    public void onCallDeclined() {

    }

    @Override
    public void onHangUp() {

    }

    @Override
    public void setCameraOn(boolean isOn) {

    }

    @Override
    public void setRingerEnabled(boolean enabled) {

    }

}
