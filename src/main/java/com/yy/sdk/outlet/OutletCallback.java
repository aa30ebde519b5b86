package com.yy.sdk.outlet;

/**
 * The media side a group call is given with its session (CallAudioControl): the media SDK manager
 * that carries the call's audio and video.
 */
public interface OutletCallback {
}
