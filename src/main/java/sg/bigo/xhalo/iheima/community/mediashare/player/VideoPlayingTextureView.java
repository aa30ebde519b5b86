package sg.bigo.xhalo.iheima.community.mediashare.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * The surface a video plays on: it tells its player view when the surface is there and when it
 * goes, and puts a media player's picture on it.
 */
public class VideoPlayingTextureView extends TextureView implements TextureView.SurfaceTextureListener,
        PlayingViewHost {
    private PlayingViewCallback callback;

    public VideoPlayingTextureView(Context context) {
        super(context);
        // The view listens to its own surface and passes the events on to its callback.
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPlayingViewCallback(PlayingViewCallback playingViewCallback) {
        this.callback = playingViewCallback;
    }

    /** Call only once the surface is there (after onAttached). */
    @Override
    public void bindMediaPlayer(MediaPlayer mediaPlayer) {
        // Before the surface exists this does nothing. The player is then bound from the
        // callback's onAttached.
        SurfaceTexture texture = getSurfaceTexture();
        if (texture != null) {
            // Each call wraps the texture in a new Surface.
            mediaPlayer.setSurface(new Surface(texture));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (callback != null) {
            callback.onAttached(this);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (callback != null) {
            callback.onDetached(this);
        }
        // True tells TextureView to release the surface texture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
