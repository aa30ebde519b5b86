// Stand-in for the Java side of the native media library (com.medialib.video), which no registry serves: its native code is absent, so the library reports itself not loaded.
package com.medialib.video;

/**
 * Told the media events of a channel session: the event type and its encoded data.
 */
public interface ChannelSessionCallback {

    void onMediaEvent(int eventType, byte[] eventData);
}
