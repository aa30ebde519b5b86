package com.yy.mobile.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The last answers of cacheable GET requests, by url (at most MAX_ENTRIES, least recently used
 * dropped first). A request that cannot reach the server is answered from here when it can.
 */
public class HttpCache {
    static final int MAX_ENTRIES = 64;

    private final Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    public synchronized void put(String key, byte[] body) {
        if (key != null && body != null) {
            entries.put(key, body);
        }
    }

    public synchronized byte[] get(String key) {
        return entries.get(key);
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
