// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: makes danmaku items.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Makes new danmaku items.
 */
public class DanmakuFactory {
    /** Type of an item that scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    /** A new item of the type; null for a type it cannot show. */
    public BaseDanmaku createDanmaku(int type) {
        if (type != TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmaku(type);
    }
}
