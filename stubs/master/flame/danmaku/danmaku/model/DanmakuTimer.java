// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: the danmaku clock.
package master.flame.danmaku.danmaku.model;

/**
 * The time of a danmaku view's clock, in milliseconds.
 */
public class DanmakuTimer {
    public long currMillisecond;

    public void update(long time) {
        currMillisecond = time;
    }
}
