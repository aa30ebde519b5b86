package com.yy.iheima.chat.message;

/**
 * Told when a voice message starts, ends or is stopped playing.
 */
public interface PlaybackCallback {
    void onPlaybackStarted();

    void onPlaybackCompleted();

    /**
     * Stopped means playback was cut short; completed means it reached the end.
     */
    void onPlaybackStopped();
}
