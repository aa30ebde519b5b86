// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku; the app bundled it under shrunk names, named here as the library names it where known), which no registry serves: a set of danmaku items.
package master.flame.danmaku.danmaku.model;

import java.util.List;

/**
 * Danmaku items ordered by their time.
 */
public interface IDanmakus {

    /** The item with the given tag, or null. */
    BaseDanmaku findByTag(String tag);

    /** The earliest item, or null when empty. */
    BaseDanmaku first();

    void add(BaseDanmaku item);

    boolean remove(BaseDanmaku item);

    void clear();

    int size();

    /** A copy of the items in time order. */
    List<BaseDanmaku> items();
}
