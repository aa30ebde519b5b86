/*
 * Provides a TextureView-based video output. The view listens to its own surface texture and
 * reports availability and destruction to the registered PlayingViewCallback. attachToPlayer wraps
 * the current texture in a new Surface for the MediaPlayer.
 */
package com.yy.iheima.community.mediashare.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * 
 * use TextureView to play video;
 */
@SuppressLint("NewApi")
public class VideoPlayingTextureView extends TextureView implements TextureView.SurfaceTextureListener, PlayingView{

    PlayingViewCallback callback;
    public VideoPlayingTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }
    
    @Override
    public void setPlayingViewCallback(PlayingViewCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void attachToPlayer(MediaPlayer player) {
        // getSurfaceTexture returns null until the texture is available, so call this only after
        // onPlayingViewReady has fired.
        player.setSurface(new Surface(getSurfaceTexture()));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (callback != null) {
            callback.onPlayingViewReady(this);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (callback != null) {
            callback.onPlayingViewDestroyed(this);
        }
        // Returning true lets the TextureView release the SurfaceTexture itself once this callback
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Any exception thrown while the superclass detaches is printed and swallowed, so removing
        // the view does not crash the caller.
        try{
        super.onDetachedFromWindow();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
