// Stand-in for the Java side of the native media library (com.medialib.video), which no registry serves: its native code is absent, so the library reports itself not loaded.
package com.medialib.video;

import com.duowan.mobile.mediaproxy.CameraClient;

/**
 * The listener a channel session hands to its camera for live video: the camera's preview and
 * recording events.
 */
public interface VideoLiveCallback extends CameraClient.CameraStatusListener {
}
