/*
 * Callbacks a call screen receives about a call's progress, audio, video, camera, controls,
 * network quality, state and mode. CallStateManager also registers an implementation of this
 * interface with P2pCallManager. That implementation uses showSpeakerState and setProximityLock to
 * track whether a p2p call is active.
 */
package com.yy.iheima.chat.call;

public interface CallViewListener {
    public void onCallTimeout();

    public void onCallEnded();

    public void onCallAnswered();

    public void onCallConnected();

    public void onHangUp();

    public void showVideoView();

    public void hideVideoView();

    public void showRinging();

    public void setProximityLock(boolean isLock);

    public void setRingerEnabled(boolean b);

    public void setVideoEnabled(boolean enable);

    public void setHandsFree(boolean on);

    public void setMuted(boolean mute);

    public void showSpeakerState(boolean on);

    public void switchCamera();

    public void hideControls();

    public void showErrorCode(int code);

    public void setCameraOn(boolean on);

    public void onCallDeclined();

    public void updateNetworkQuality(int sendQuality, int recvQuality, int sendLossRate, int recvLossRate);

    public void setCallState(int state);

    public void setCallMode(int mode);
}
