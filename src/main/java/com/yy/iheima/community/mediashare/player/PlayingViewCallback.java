package com.yy.iheima.community.mediashare.player;

/**
 * Told when a PlayingView's surface can take a player and when it was destroyed.
 */
public interface PlayingViewCallback {
    /**
     * From here until onPlayingViewDestroyed, attachToPlayer may be called.
     */
    void onPlayingViewReady(PlayingView view);

    void onPlayingViewDestroyed(PlayingView view);
}
