package com.duowan.mobile.mediaproxy;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.utils.MediaLog;

/**
 * Tells a video view's listener when playback of the linked stream begins (the first frame after
 * a link is drawn) and when it ends. Frames are drawn on render threads; the listener is called on
 * the main thread.
 */
public class PlayNotify {

    /**
     * Playback events of one video view.
     */
    public interface PlayListner {
        /** The first frame of the linked stream was drawn. */
        void onPlayStart();

        /** The stream was unlinked after frames of it had been drawn. */
        void onPlayEnd();
    }

    /**
     * Both fields are guarded by this and read under the lock by post and by the posted runnable.
     */
    private PlayListner listner;
    private Handler handler;
    /** Whether a frame was drawn since the last link; guarded by this. */
    private boolean playing;

    /** Prepares delivery to the main thread; events before Init are dropped. */
    public synchronized void Init() {
        // The main looper makes listener calls reach the UI thread whichever thread draws.
        handler = new Handler(Looper.getMainLooper());
        // Re-Init re-arms the start report.
        playing = false;
    }

    /** Drops the listener and any event not yet delivered. */
    public synchronized void Release() {
        listner = null;
        if (handler != null) {
            // A null token removes every pending runnable, so no start or end reaches a dropped
            // listener.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public synchronized void setPlayListner(PlayListner listner) {
        this.listner = listner;
    }

    /** A frame was drawn; the first one after a link reports the start of playback. */
    public void DrawNotify() {
        // Test and set share one lock, so two render threads cannot both report a start.
        synchronized (this) {
            if (playing) {
                return;
            }
            playing = true;
        }
        // Posted outside the lock; post takes the lock again only to read the handler.
        post(true);
    }

    /**
     * Ends the current playback. With notify set the listener hears of it, if a frame had been
     * drawn; a new link passes false, so its first frame reports a fresh start.
     */
    public void EndPlay(boolean notify) {
        boolean wasPlaying;
        synchronized (this) {
            // Cleared even when notify is false, so the next drawn frame reports a start.
            wasPlaying = playing;
            playing = false;
        }
        if (notify && wasPlaying) {
            post(false);
        }
    }

    private void post(final boolean start) {
        final Handler target;
        synchronized (this) {
            target = handler;
        }
        if (target == null) {
            MediaLog.warn(this, "play event dropped, notifier not initialised");
            return;
        }
        target.post(new Runnable() {
            @Override
            public void run() {
                PlayListner current;
                synchronized (PlayNotify.this) {
                    // Read when the event runs, not when it is posted, so a listener set or
                    // cleared in between is the one that counts.
                    current = listner;
                }
                if (current == null) {
                    return;
                }
                if (start) {
                    current.onPlayStart();
                } else {
                    current.onPlayEnd();
                }
            }
        });
    }
}
