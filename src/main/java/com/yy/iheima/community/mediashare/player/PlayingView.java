package com.yy.iheima.community.mediashare.player;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The surface a VideoPlayingView draws its video into (a SurfaceView or a TextureView).
 */
public interface PlayingView {
    /**
     * The view put in the layout; attach a player only after this surface was reported ready.
     */
    View getView();

    /** Told when the surface becomes usable and when it goes away. */
    void setPlayingViewCallback(PlayingViewCallback callback);

    /** Makes the player draw into this surface; only once the surface is ready. */
    void attachToPlayer(MediaPlayer player);
}
