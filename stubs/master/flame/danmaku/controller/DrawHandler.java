// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: the clock a danmaku view draws by.
package master.flame.danmaku.controller;

import android.os.SystemClock;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * The clock of a danmaku view: started, paused, resumed and moved in milliseconds.
 */
public class DrawHandler {
    private long base;
    private long pausedAt = -1;
    private boolean started;

    /** Told what the view's drawing does. */
    public interface Callback {
        /** The view is prepared and can be started. */
        void prepared();

        /** Every item has been shown and nothing more is due. */
        void drawingFinished();

        /** The clock moved on. */
        void updateTimer(DanmakuTimer timer);

        /** An item is shown for the first time. */
        void danmakuShown(BaseDanmaku danmaku);
    }

    /** Starts the clock at 0. */
    public void start() {
        base = SystemClock.uptimeMillis();
        pausedAt = -1;
        started = true;
    }

    public void stop() {
        started = false;
        pausedAt = -1;
    }

    public void pause() {
        if (started && pausedAt < 0) {
            pausedAt = time();
        }
    }

    public void resume() {
        if (started && pausedAt >= 0) {
            base = SystemClock.uptimeMillis() - pausedAt;
            pausedAt = -1;
        }
    }

    /** Moves the clock to the given time, keeping it paused or running. */
    public void seekTo(long time) {
        if (pausedAt >= 0) {
            pausedAt = time;
        } else {
            base = SystemClock.uptimeMillis() - time;
        }
    }

    public long time() {
        if (!started) {
            return 0;
        }
        return pausedAt >= 0 ? pausedAt : SystemClock.uptimeMillis() - base;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return started && pausedAt >= 0;
    }
}
