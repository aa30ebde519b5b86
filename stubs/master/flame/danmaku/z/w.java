// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: the clock a danmaku view draws by.
package master.flame.danmaku.z;

import android.os.SystemClock;

import master.flame.danmaku.danmaku.model.v;
import master.flame.danmaku.danmaku.model.x;

/**
 * The clock of a danmaku view: started, paused, resumed and moved in milliseconds.
 */
public class w {
    private long base;
    private long pausedAt = -1;
    private boolean started;

    /** Told what the view's drawing does. */
    public interface z_2 {
        /** The view is prepared and can be started. */
        void z();

        /** Every item has been shown and nothing more is due. */
        void y();

        /** The clock moved on. */
        void z(v timer);

        /** An item is shown for the first time. */
        void z(x danmaku);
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
