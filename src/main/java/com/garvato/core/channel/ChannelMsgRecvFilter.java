/*
 * Throttles incoming channel messages per sender uid. filterMessage returns true when a message
 * arrives sooner than interval seconds times a penalty ratio after that uid's last accepted
 * message. Each rejected message doubles the ratio, up to 16, and an accepted one resets it to 1.
 * Records live in a synchronized, access-ordered map that drops a batch of the least recently used
 * uids once it grows past 400. getInstance lazily creates one shared filter, and clear forgets
 * every uid.
 */
package com.garvato.core.channel;

import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.flower.FlowerChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.noble.NobleBroadcastMessage;
import com.garvato.core.noble.NobleEnterMessage;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChannelMsgRecvFilter {

    /**
     * The cap of 400 entries with the default remove factor means 200 records are evicted whenever
     * a 401st uid is inserted.
     */
    private Map<Long, FilterRecord> lastRecords = Collections.synchronizedMap((Map) new LruLinkedHashMap(400));
    private static ChannelMsgRecvFilter instance;

    public static synchronized ChannelMsgRecvFilter getInstance() {
        if (instance == null) {
            instance = new ChannelMsgRecvFilter();
        }
        return instance;
    }

    public boolean filterMessage(BaseChannelMessage message, int interval) {
        // An interval of 0 turns filtering off. The interval is in seconds, because it is
        // multiplied by 1000 before being compared with milliseconds.
        if (message == null || interval == 0) {
            return false;
        }
        // flower, gift and noble messages are never filtered
        if (message instanceof FlowerChannelMessage || message instanceof GiftChannelMessage
                || message instanceof NobleBroadcastMessage || message instanceof NobleEnterMessage) {
            return false;
        }

        boolean shouldFilter;
        // The first message seen from a uid always passes and starts its record.
        if (!lastRecords.containsKey(message.uid)) {
            FilterRecord r = new FilterRecord();
            r.uid = message.uid;
            r.timeStamp = getCurrentTime();
            r.punishRatio = 1;
            lastRecords.put(r.uid, r);
            shouldFilter = false;
        } else {
            FilterRecord r = lastRecords.get(message.uid);
            long curTime = getCurrentTime();
            // timeStamp is not updated when a message is filtered, so the window runs from the
            // last accepted message. For example, with interval 3 and ratio 1 the window is 3000
            // ms; a message 2 s later is filtered and the ratio becomes 2, so the next window is
            // 6000 ms from the same timeStamp.
            if (curTime - r.timeStamp < interval * 1000 * r.punishRatio) {
                // If message is too frequent, then increase its penalty ratio to prevent abuse
                LiveChannelLog.verbose(this, "filter msg:" + r + ", text:" + message.text + ", interval:" + interval + ", cachedSize:" + lastRecords.size());
                r.punishRatio *= 2;
                // The cap keeps the longest window at interval × 16 seconds.
                r.punishRatio = Math.min(r.punishRatio, 16);
                shouldFilter = true;
            } else {
                r.timeStamp = getCurrentTime();
                r.punishRatio = 1;
                lastRecords.put(r.uid, r);
                shouldFilter = false;
            }
        }

        return shouldFilter;
    }

    public void clear() {
        lastRecords.clear();
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Created with accessOrder true, so iteration starts at the least recently read or written
     * entry.
     */
    public class LruLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
        private static final int DEFAULT_INITIAL_CAPACITY = 16;
        private static final float DEFAULT_LOAD_FACTOR = 0.75f;
        private static final float DEFAULT_REMOVE_FACTOR = 0.5f;
        private int maxCapacity;
        private int removeCount;

        public LruLinkedHashMap(int maxCapacity) {
            this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR, maxCapacity);
        }

        public LruLinkedHashMap(int initialCapacity, float loadFactor, int maxCapacity) {
            super(initialCapacity, loadFactor, true);
            this.maxCapacity = maxCapacity;
            // Half of maxCapacity, so 200 for the capacity of 400 used above.
            this.removeCount = (int) (maxCapacity * DEFAULT_REMOVE_FACTOR);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            if (size() > maxCapacity) {
                // Removes a batch of entries from the head of the access order instead of a single
                // one. The newly inserted entry sits at the tail, so it survives.
                removeEldest();
                return true;
            }

            return false;
        }

        private void removeEldest() {
            synchronized (this) {
                int removeCount = this.removeCount;
                Iterator<Map.Entry<K, V>> iter = this.entrySet().iterator();
                while (removeCount > 0 && iter.hasNext()) {
                    iter.next();
                    iter.remove();
                    removeCount--;
                }
            }
        }
    }

    /**
     * timeStamp is the time, in milliseconds, of the last message from uid that passed the filter.
     */
    public static class FilterRecord {
        public long timeStamp;
        public long uid;
        public int punishRatio = 1;

        @Override
        public String toString() {
            return "Message{" +
                    "timeStamp=" + timeStamp +
                    ", uid=" + uid +
                    ", punishRatio=" + punishRatio +
                    '}';
        }
    }
}
