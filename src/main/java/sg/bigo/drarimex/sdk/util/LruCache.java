package sg.bigo.drarimex.sdk.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A size-bounded map that drops the least recently used entry first.
 */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> map;

    public LruCache(final int maxSize) {
        // Access order is on, so get also makes an entry most recent. The eldest entry is removed
        // after a put exceeds maxSize. A maxSize of 0 or less keeps nothing.
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    /** Drops every entry. */
    public synchronized void clear() {
        map.clear();
    }
}
