/*
 * Provides a SurfaceView-based video output for MediaPlayer. The constructor registers the view as
 * its own holder callback, and attachToPlayer gives the holder to the player as its display.
 * Surface creation and destruction are passed on to the registered PlayingViewCallback, so the
 * owner knows when the output can be attached.
 */
package com.yy.iheima.community.mediashare.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

@SuppressWarnings("deprecation")
public class VideoPlayingSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        PlayingView {

    PlayingViewCallback callback;

    public VideoPlayingSurfaceView(Context context) {
        super(context);
        setZOrderOnTop(false);
        getHolder().addCallback(this);
        // Push-buffer surfaces are needed for media playback on old platform versions; newer
        // versions ignore this setting.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPlayingViewCallback(PlayingViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void attachToPlayer(MediaPlayer player) {
        player.setDisplay(getHolder());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The callback may not be set yet if the surface comes up first; in that case the event is
        // dropped.
        if (callback != null) {
            callback.onPlayingViewReady(this);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.onPlayingViewDestroyed(this);
        }
    }

}
