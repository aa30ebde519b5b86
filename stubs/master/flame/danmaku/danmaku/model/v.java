// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: the danmaku clock.
package master.flame.danmaku.danmaku.model;

/**
 * The time of a danmaku view's clock, in milliseconds.
 */
public class v {
    public long currMillisecond;

    public void update(long time) {
        currMillisecond = time;
    }
}
