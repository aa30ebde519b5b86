package sg.bigo.xhalo.iheima.community.mediashare.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import sg.bigo.xhalo.iheima.community.mediashare.helper.VideoFileUtils;

/**
 * Plays one video, looping: a remote video is first downloaded into the video cache (a cached one
 * plays at once), then shown on a texture surface. Only one view plays at a time; starting one
 * stops the other. The listener hears on the main thread about download progress, the playing
 * position, buffering and the stop.
 */
public class VideoPlayingView extends RelativeLayout implements PlayingViewCallback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener {
    private static final String TAG = "VideoPlayingView";

    static final int MSG_PLAYBACK_INFO = 1;
    static final int MSG_STATE = 2;
    static final int MSG_BUFFERING_START = 3;
    /** Download progress, arg1 in percent. */
    static final int MSG_DOWNLOAD_PROGRESS = 4;
    static final int MSG_BUFFERING_END = 5;
    static final int MSG_STOPPED = 6;

    /** Told what the player does; every call comes on the main thread. */
    public interface PlaybackListener {
        /** Download progress of the video, 0 to 100. */
        void onProgressUpdate(int downloadPercent);

        /** The playing position and the video's length, in ms. */
        void onPlaybackInfo(int playTime, int duration);

        /** The player's state (see playerState). */
        void onPlaybackStateChanged(int state);

        void onBufferingStarted();

        void onBufferingFinished();

        /** Playback ended (stopped, failed, or another view started). */
        void onPlaybackStopped();
    }

    /**
     * The reference is weak, so this static slot does not keep a detached view alive. It names the
     * one view that plays.
     */
    private static WeakReference<VideoPlayingView> current;

    /** 0 idle, 1 preparing (downloading or preparing the player), 2 prepared, 3 playing, 4 paused. */
    int playerState;
    /**
     * Listener calls go through this handler, so they always run on the main thread, whatever
     * thread sent the message.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatch(msg);
        }
    };

    private String videoUrl;
    private PlaybackListener listener;
    private MediaPlayer mediaPlayer;
    private PlayingViewHost surfaceHost;
    private boolean surfaceReady;
    private String pendingPath;
    private boolean autoPlay;
    private VideoFileUtils.DownloadTask downloadTask;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && playerState == 3) {
                uiHandler.obtainMessage(MSG_PLAYBACK_INFO, mediaPlayer.getCurrentPosition(),
                        mediaPlayer.getDuration()).sendToTarget();
                // Reports the position every 100 ms while playing. It stops rescheduling once the
                // state leaves 3 or the player is gone, and releasePlayer also removes it.
                uiHandler.postDelayed(this, 100);
            }
        }
    };

    public VideoPlayingView(Context context) {
        super(context);
    }

    public VideoPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Stops the view that plays now, if any. */
    public static void stopCurrent() {
        VideoPlayingView view = getCurrentPlayingView();
        if (view != null) {
            view.stop();
        }
    }

    public static VideoPlayingView getCurrentPlayingView() {
        return current == null ? null : current.get();
    }

    /** Whether a video plays now in any view. */
    public static boolean isPlaying() {
        VideoPlayingView view = getCurrentPlayingView();
        return view != null && view.playerState == 3;
    }

    public void setVideoPlayListener(PlaybackListener l) {
        this.listener = l;
    }

    /**
     * Takes the video to play; true when there is one. A new address drops what played before.
     */
    public boolean prepare(String url) {
        // The same address keeps the current state, so preparing twice does not restart playback.
        // A null or empty address returns false.
        if (!TextUtils.equals(url, videoUrl)) {
            reset();
            videoUrl = url;
        }
        return !TextUtils.isEmpty(videoUrl);
    }

    /** Whether start was called since the last reset. */
    public boolean isStarted() {
        return playerState != 0;
    }

    /** Starts the video: from the cache, a local file, or after downloading it. */
    public void start(boolean autoPlay) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        VideoPlayingView other = getCurrentPlayingView();
        // The other view is stopped before this one takes the slot, because stop clears the slot
        // only when it still names that view.
        if (other != null && other != this) {
            other.stop();
        }
        current = new WeakReference<VideoPlayingView>(this);
        this.autoPlay = autoPlay;
        ensureSurface();
        // A prepared or paused player resumes at once. One that is preparing or already playing is
        // left as it is.
        if (playerState == 2 || playerState == 4) {
            resume();
            return;
        }
        if (playerState != 0) {
            return;
        }
        setState(1);
        // This is sent before any file work, so the listener shows buffering during a download
        // too.
        uiHandler.sendEmptyMessage(MSG_BUFFERING_START);
        // A path starting with "/" is a local file. It is never downloaded or cached.
        if (videoUrl.startsWith("/")) {
            playFile(videoUrl);
            return;
        }
        File cached = VideoFileUtils.getCacheFile(getContext(), videoUrl);
        // With no cache file, the address goes straight to the player.
        if (cached == null) {
            playFile(videoUrl);
        } else if (cached.exists()) {
            playFile(cached.getAbsolutePath());
        } else {
            downloadTask = new VideoFileUtils.DownloadTask(new PlayerDownloadListener(this));
            downloadTask.setStopHook(new PlayerFileSizeListener(this));
            // The cache path is given as the download's target. A later start that finds the file
            // there plays it without downloading.
            downloadTask.execute(videoUrl, cached.getAbsolutePath());
        }
    }

    private void ensureSurface() {
        // The surface is made once per view, fills this layout, and is reused by later starts.
        if (surfaceHost == null) {
            VideoPlayingTextureView texture = new VideoPlayingTextureView(getContext());
            texture.setPlayingViewCallback(this);
            surfaceHost = texture;
            addView(texture.getView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Plays the file (or address) now, or as soon as the surface is there. */
    void playFile(String path) {
        // This is cleared first because, once here, there is no task left to cancel.
        downloadTask = null;
        // Only a view that is still preparing plays. A reset or stop during a download leaves
        // state 0, and the result is dropped.
        if (playerState != 1) {
            return;
        }
        if (!surfaceReady) {
            // With no surface, the path waits here; onAttached plays it when the surface arrives.
            pendingPath = path;
            return;
        }
        pendingPath = null;
        // Any earlier player is released before a new one is made.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        try {
            mediaPlayer.setDataSource(path);
            surfaceHost.bindMediaPlayer(mediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "cannot play " + path + ": " + e);
            onDownloadFailed();
        }
    }

    /** The video could not be had: playback ends. */
    void onDownloadFailed() {
        releasePlayer();
        setState(0);
        // The stop message is sent whatever the state was before.
        uiHandler.sendEmptyMessage(MSG_STOPPED);
    }

    public void pause() {
        // Only a playing player pauses. In any other state this does nothing.
        if (mediaPlayer != null && playerState == 3) {
            mediaPlayer.pause();
            setState(4);
        }
    }

    public void resume() {
        if (mediaPlayer != null && (playerState == 2 || playerState == 4)) {
            mediaPlayer.start();
            setState(3);
            // Position reports start again with each resume.
            uiHandler.post(progressTask);
        }
    }

    /** Drops the player and the download; the view is ready to start again. */
    public void reset() {
        if (downloadTask != null) {
            // A running download is cancelled, so its result cannot reach playFile in a later
            // state.
            downloadTask.cancel();
            downloadTask = null;
        }
        pendingPath = null;
        releasePlayer();
        setState(0);
    }

    /** Ends playback and tells the listener. */
    public void stop() {
        // This is read before reset sets the state to 0. Only a view that had started tells the
        // listener.
        boolean wasStarted = isStarted();
        reset();
        // The slot is cleared only if it still names this view, so stopping an old view leaves the
        // new one current.
        if (getCurrentPlayingView() == this) {
            current = null;
        }
        if (wasStarted) {
            uiHandler.sendEmptyMessage(MSG_STOPPED);
        }
    }

    private void releasePlayer() {
        uiHandler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // A player that never started cannot stop; it is released all the same.
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int state) {
        // Only real changes reach the listener. Setting the same state twice sends one message.
        if (playerState != state) {
            playerState = state;
            uiHandler.obtainMessage(MSG_STATE, state, 0).sendToTarget();
        }
    }

    final void dispatch(Message msg) {
        // With no listener, messages are dropped, not kept for a later listener.
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case MSG_PLAYBACK_INFO:
                listener.onPlaybackInfo(msg.arg1, msg.arg2);
                break;
            case MSG_STATE:
                listener.onPlaybackStateChanged(msg.arg1);
                break;
            case MSG_BUFFERING_START:
                listener.onBufferingStarted();
                break;
            case MSG_DOWNLOAD_PROGRESS:
                listener.onProgressUpdate(msg.arg1);
                break;
            case MSG_BUFFERING_END:
                listener.onBufferingFinished();
                break;
            case MSG_STOPPED:
                listener.onPlaybackStopped();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttached(PlayingViewHost host) {
        surfaceReady = true;
        // A waiting path plays now. Otherwise an existing player is bound to the new surface, for
        // example one that was destroyed and came back.
        if (pendingPath != null) {
            playFile(pendingPath);
        } else if (mediaPlayer != null) {
            host.bindMediaPlayer(mediaPlayer);
        }
    }

    @Override
    public void onDetached(PlayingViewHost host) {
        // The player is kept and is bound again when the surface returns.
        surfaceReady = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(2);
        uiHandler.sendEmptyMessage(MSG_BUFFERING_END);
        // Looping is set here, so onCompletion is not expected for a normal end.
        mp.setLooping(true);
        // Without autoPlay, the player waits in state 2 for start or resume.
        if (autoPlay) {
            resume();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "player error " + what + "," + extra);
        onDownloadFailed();
        // True marks the error as handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Looping players do not complete; one that does is at its end.
        stop();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            uiHandler.sendEmptyMessage(MSG_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            uiHandler.sendEmptyMessage(MSG_BUFFERING_END);
        }
        // False: these events are only passed on, not consumed.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops playback and frees the player and the download.
        stop();
    }
}
