// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: a set of danmaku items.
package master.flame.danmaku.danmaku.model;

import java.util.List;

/**
 * Danmaku items ordered by their time.
 */
public interface f {

    /** The item with the given tag, or null. */
    x z(String tag);

    /** The earliest item, or null when empty. */
    x x();

    void add(x item);

    boolean remove(x item);

    void clear();

    int size();

    /** A copy of the items in time order. */
    List<x> items();
}
