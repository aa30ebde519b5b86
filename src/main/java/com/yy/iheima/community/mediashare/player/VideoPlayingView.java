/*
 * Hosts inline video playback in a RelativeLayout that owns one MediaPlayer, adds a SurfaceView or
 * TextureView output child, and relays player events to a VideoPlayListener on the main thread.
 * play() makes this instance the single current view and stops any other, then either waits for
 * the output surface or starts preparation. preparePlayback plays a local path or a cached copy
 * directly; otherwise it downloads the remote file into the cache and plays it when the download
 * finishes. prepareState, playWhenPrepared and surfaceCreated are shared by play(), the surface
 * callbacks and the player callbacks, and together decide which of them starts playback.
 */
package com.yy.iheima.community.mediashare.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.util.VideoCacheFiles;
import com.yy.iheima.community.mediashare.util.VideoCacheFiles.DownloadListener;
import com.yy.iheima.community.mediashare.util.VideoCacheFiles.DownloadTask;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.iheima.util.NetworkUtils;
import com.yy.sdk.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class VideoPlayingView extends RelativeLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        PlayingViewCallback {
    private static final String TAG = "VideoPlayingView";
    private static final int MSG_COMPLETION = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_PLAY_START = 3;
    private static final int MSG_BUFFER_STATUS = 4;
    private static final int MSG_PLAY_FAILL = 5;
    /**
     * Weak reference to the one view that last called play(). A new play() stops the previous
     * view, and stop() clears this field only if it still points at that view.
     */
    private static WeakReference<VideoPlayingView> currentView = null;
    private MediaPlayer mediaPlayer;
    private String videoUrl;
    /**
     * Records a start request made before the player is ready; onPrepared consumes it and sets it
     * back to false.
     */
    private boolean playWhenPrepared = false;
    /**
     * Set by the output view's ready and destroyed callbacks; preparation is started from play()
     * only while this is true.
     */
    private boolean surfaceCreated = false;

    int prepareState = 0; // 0->not ready, 1->preparing, 2->ready
    private PlayingView playingView;
    private ProgressRunnable progressTask;
    DownloadTask downloadTask;
    /**
     * Nothing in this class assigns this field, so completion always seeks back to 0 and restarts.
     */
    private boolean looping = true;
    /**
     * Reset to true on each preparePlayback, so the completion event is reported at most once per
     * prepared video, however many times it loops.
     */
    private boolean reportPending = true;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread even when posted from
     * the progress thread.
     */
    PlaybackHandler handler = new PlaybackHandler();

    public VideoPlayingView(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VideoPlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * True for API level 11 and above, since GINGERBREAD_MR1 is level 10.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
    }
    
    public static void stopCurrentPlayingView() {
        if (currentView != null) {
            VideoPlayingView view = currentView.get();
            if (view != null) {
                view.stop();
            }
        }
    }

    /** Videos start by themselves only on Wi-Fi, so no mobile data is spent unasked. */
    public static boolean canAutoPlay() {
        Context context = MyApplication.getContext();
        return context != null && NetworkUtils.isWifiConnected(context);
    }

    public static VideoPlayingView getCurrentPlayingView() {
        return currentView == null ? null : currentView.get();
    }
    
    /**
     * Failure reaches the listener 300 ms later; play() removes any pending failure, so a retry
     * started within that window cancels it.
     */
    public void scheduleFailure() {
        handler.sendEmptyMessageDelayed(MSG_PLAY_FAILL, 300);
    }

    class PlaybackHandler extends Handler {
        /**
         * Held softly, so the listener can be collected under memory pressure; after that, events
         * are dropped silently.
         */
        SoftReference<VideoPlayListener> listener = new SoftReference<VideoPlayListener>(null);

        public PlaybackHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayListener l = listener.get();
            if (msg.what == MSG_COMPLETION) {
                if (l != null)
                    l.onPlayCompleted(msg.arg1);
            } else if (msg.what == MSG_PROGRESS) {
                if (l != null) {
                    l.onProgressUpdate(msg.arg1, msg.arg2);
                }
            } else if (msg.what == MSG_PLAY_START) {
                if (l != null)
                    l.onPlayStarted();
            } else if (msg.what == MSG_BUFFER_STATUS) {
                if (l != null)
                    l.onBufferChanged(msg.arg1);
            } else if (msg.what == MSG_PLAY_FAILL) {
                if (l != null)
                    l.onPlayFailed();
            }
        }
    }

    private void init(Context context) {
    }

    /**
     * Synchronized with stopProgressUpdates, so at most one progress thread is created per
     * start/stop cycle.
     */
    private synchronized void startProgressUpdates() {
        if (progressTask == null) {
            progressTask = new ProgressRunnable();
            new Thread(progressTask).start();
        }
    }

    private synchronized void stopProgressUpdates() {
        if (progressTask != null) {
            // The old thread sees this flag only after its current 100 ms sleep, so it may post
            // one more update after stopping.
            progressTask.running = false;
            progressTask = null;
        }
    }

    public void setVideoPlayListener(VideoPlayListener l) {
        handler.listener = new SoftReference<VideoPlayListener>(l);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the player and cancels any download, so a detached view
        // holds no media resources.
        stop();
    }

    public void ensurePlayingView() {
        if (playingView == null) {
            // TextureView needs API 14, so older devices fall back to the SurfaceView output.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                playingView = new VideoPlayingSurfaceView(getContext());
            } else {
                playingView = new VideoPlayingTextureView(getContext());
            }
            playingView.setPlayingViewCallback(this);
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(playingView.getView(), l);
        }
    }

    /**
     * Returns true only when the URL differs, comparing with TextUtils.equals so that two nulls
     * count as equal. A change stops and resets the player and aborts any download of the old URL;
     * an unchanged URL leaves everything as it is.
     */
    public boolean setVideoUrl(String urlStr) {
        if (!TextUtils.equals(urlStr, videoUrl)) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            if (downloadTask != null) {
                downloadTask.abort();
                downloadTask.cancel(true);
                downloadTask = null;
            }
            videoUrl = urlStr;
            return true;
        }
        return false;
    }

    public void play(boolean autoStart) {

        Log.i(TAG, "playWhenPrepared " + autoStart + ", mPrepareState:"
                + prepareState + ", mSurfaceCreated:" + surfaceCreated);
        if (currentView != null) {
            VideoPlayingView view = currentView.get();
            // Replaying the current view releases its player, which resets prepareState to 0, so
            // the branch below prepares again from scratch.
            if (view == this) {
                view.releasePlayer();
            } else if (view != null) {
                view.stop();
            }
        }

        ensurePlayingView();
        playingView.getView().setVisibility(View.VISIBLE);
        // Must come after the release above, because releasePlayer schedules a failure message and
        // this removes it.
        handler.removeMessages(MSG_PLAY_FAILL);
        currentView = new WeakReference<VideoPlayingView>(this);

        // State 0 prepares now if the surface exists, state 1 only updates the start request, and
        // state 2 starts the prepared player at once.
        if (prepareState == 0) {
            playWhenPrepared = autoStart;
            if (surfaceCreated) {                 
                preparePlayback();
            }
            // else onPlayingViewReady will process the playing.
        } else if (prepareState == 1) {
            playWhenPrepared = autoStart;
        } else { // ready
            if (autoStart && mediaPlayer != null) {
                mediaPlayer.start();
                handler.sendEmptyMessage(MSG_PLAY_START);
            }
        }
    }

    /**
     * Reuses the existing player after a reset, or creates one. With an empty URL the method stops
     * there and prepareState stays at 0.
     */
    private void preparePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } else {
            mediaPlayer = new MediaPlayer();
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            reportPending = true;
            prepareState = 1;            
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);

            File cacheFile = null;
            boolean exists = false;
            // The cache file name is "v_" followed by the hash of the URL, so every URL maps to
            // its own cache file in the cache directory.
            cacheName = "v_" + StringUtils.hash(videoUrl);
            File dir = VideoCacheFiles.getCacheDir(MyApplication.getContext());
            boolean local = false;
            // A URL beginning with "/" counts as an absolute local path and skips the cache
            // lookup.
            if (videoUrl.startsWith("/")) {
                local = true;
            } else if (dir != null) {
                cacheFile = new File(dir, cacheName);
                Log.d(TAG, "cacheFile " + cacheFile.getAbsolutePath() + " exist:"
                        + cacheFile.exists());
                exists = cacheFile.exists();
            } else {
                Log.i(TAG, "prepare() cannot get cache dir");
            }

            // if remote video, play from cache dir directly, otherwisr, download
            // fixme: may be playing video is the file downloading?
            if (local || dir == null) { // local file or no cache folder
                playUrl(videoUrl);
            } else if (exists) { // cached
                playUrl(cacheFile.getAbsolutePath());
            } else {
                // no exists && cache folder, download
                if (downloadTask != null && downloadTask.isRunning()) {
                    Log.d(TAG, "task is running, just wait");
                } else {
                    downloadTask = new DownloadTask(downloadListener);
                    // The task gets the source URL and the destination path; onFinish receives the
                    // downloaded path back as result[0].
                    downloadTask.execute(new String[]{videoUrl, cacheFile.getAbsolutePath()});
                }
            }
        }
    }

    /**
     * Sets the source, attaches the output view, and then prepares asynchronously, so onPrepared
     * follows later. Any of the three listed exceptions turns into a delayed onPlayFailed.
     */
    private void playUrl(String urlStr) {
        boolean succ = false;
        try {
            Log.i(TAG, "play url " + urlStr);
            mediaPlayer.setDataSource(urlStr);
            playingView.attachToPlayer(mediaPlayer);
            mediaPlayer.prepareAsync();
            succ = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (!succ) {
            scheduleFailure();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Returns 0 when there is no player or when the player throws, for example in an unprepared
     * state.
     */
    public int getDuration() {
        int duration = 0;
        if (mediaPlayer != null) {
            try {
                duration = mediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return duration;
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            stopProgressUpdates();
        }
    }

    public void hide() {
        if (playingView != null) {
            playingView.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the view in state 0 with no pending start, so a later play() builds a new player. It
     * also schedules a failure message, which play() removes again when it is the caller.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepareState = 0;
        playWhenPrepared = false;
        stopProgressUpdates();
        scheduleFailure();
    }
    
    /**
     * Unlike releasePlayer, this also aborts the download and gives up the current-view slot. The
     * download task reference is kept.
     */
    public void stop() {
        if (downloadTask != null) {
            downloadTask.abort();
            downloadTask.cancel(true);
        }
        releasePlayer();
        if (getCurrentPlayingView() == this) {
            currentView = null;
        }
    }

    /**
     * Polls the player about every 100 ms and posts position and duration. Removing older queued
     * messages first means the main thread handles only the latest update. Exceptions from the
     * player are ignored and the loop keeps going until running is cleared.
     */
    private class ProgressRunnable implements Runnable {
        boolean running = true;

        @Override
        public void run() {
            while (running) {
                try {
                    int duration = mediaPlayer.getDuration();
                    int current = mediaPlayer.getCurrentPosition();
                    handler.removeMessages(MSG_PROGRESS);
                    handler.obtainMessage(MSG_PROGRESS, current, duration).sendToTarget();
                } catch (Exception ie) {
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    String cacheName;
    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onFinish(String arg, String[] result) {

            boolean succ = false;
            Log.d(TAG, "download onFinish " + downloadTask);
            // Playback starts only if the task reports a result path and that file exists; any
            // other outcome schedules a failure.
            if (result != null && result.length > 0) {
                File f = new File(result[0]);
                if (f.exists()) {
                    playUrl(f.getAbsolutePath());
                    succ = true;
                }
            }

            if (!succ) {
                scheduleFailure();
            }
        }

        @Override
        public void onStateChanged(String arg, int stage, String message) {
            Log.d(TAG, stage + " " + message);
        }

        @Override
        public void onProgressUpdate(String arg, String item, int percent, long speed,
                int progress, int total) {
        }
    };

    @Override
    public void onPlayingViewReady(PlayingView v) {
        Log.d(TAG, "onPlayingViewReady " + v);
        surfaceCreated = true;
        // Prepares only when a start was requested and no preparation is active, or the player has
        // been released; otherwise readiness is just recorded.
        if ((prepareState == 0 || mediaPlayer == null) && playWhenPrepared) { // play
            preparePlayback();
        }
    }

    @Override
    public void onPlayingViewDestroyed(PlayingView v) {
        surfaceCreated = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared PlayWhenPrepared " + playWhenPrepared);

        // Once marked ready, a later play(true) starts the player directly instead of preparing
        // again.
        prepareState = 2;
        if (playWhenPrepared) {
            playWhenPrepared = false;
            mp.start();
            handler.sendEmptyMessage(MSG_PLAY_START);
            startProgressUpdates();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError (" + what + ", " + extra + ")");
        stopProgressUpdates();
        // Resets the player to its idle state and drops back to state 0, so the next play()
        // prepares from the beginning.
        prepareState = 0;
        mediaPlayer.reset();
        scheduleFailure();
        // Returning true keeps MediaPlayer from also calling onCompletion on the reset player.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (looping) {
            if (reportPending) {
                reportPending = false;
                HiidoSDK.getInstance().reportEvent(HiidoConfig.uid, "KankanPlayVideoComplete", (String) null, (Property) null);
            }
            // Looping restarts from the start without going through prepare again, so progress
            // updates keep running.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } else {
            stopProgressUpdates();
            // Without looping, the player is reset to state 0 and a completion message replaces
            // any still queued.
            prepareState = 0;
            mediaPlayer.reset();
            handler.removeMessages(MSG_COMPLETION);
            handler.obtainMessage(MSG_COMPLETION).sendToTarget();
        }
    }

    /**
     * All methods are called on the main thread through PlaybackHandler; positions and durations
     * are in the units MediaPlayer reports.
     */
    public interface VideoPlayListener {
        public void onPlayStarted();

        public void onPlayCompleted(int duration);

        public void onPlayFailed();

        public void onProgressUpdate(int position, int duration);

        public void onBufferChanged(int percent);
    }

}
