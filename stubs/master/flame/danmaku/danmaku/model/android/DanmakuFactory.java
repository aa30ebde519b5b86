// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: makes danmaku items.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.x;

/**
 * Makes new danmaku items.
 */
public class DanmakuFactory {
    /** Type of an item that scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    /** A new item of the type; null for a type it cannot show. */
    public x z(int type) {
        if (type != TYPE_SCROLL_RL) {
            return null;
        }
        return new x(type);
    }
}
