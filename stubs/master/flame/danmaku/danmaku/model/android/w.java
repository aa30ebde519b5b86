// Stand-in for the DanmakuFlameMaster library (master.flame.danmaku, bundled under shrunk names), which no registry serves: the list of danmaku items.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.f;
import master.flame.danmaku.danmaku.model.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Danmaku items kept in time order; items of equal time keep their adding order.
 */
public class w implements f {
    private final List<x> items = new ArrayList<>();

    @Override
    public synchronized x z(String tag) {
        for (x item : items) {
            if (tag == null ? item.p == null : tag.equals(item.p)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public synchronized x x() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public synchronized void add(x item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).z > item.z) {
            i--;
        }
        items.add(i, item);
    }

    @Override
    public synchronized boolean remove(x item) {
        return items.remove(item);
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    @Override
    public synchronized List<x> items() {
        return new ArrayList<>(items);
    }
}
