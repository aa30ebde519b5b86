package com.ss.android.common.util;

import java.util.LinkedList;

/**
 * The ids of the last shown notification messages (at most the given number, oldest dropped),
 * stored as a comma-separated text.
 */
public class NotifyIdStore {

    /**
     * Kept at or above zero in practice; zero or less makes every add drop all ids.
     */
    private final int capacity;
    /**
     * Oldest id first, newest last; an id appears at most once.
     */
    private final LinkedList<Long> ids = new LinkedList<Long>();

    public NotifyIdStore(int capacity) {
        this.capacity = capacity;
    }

    /**
     * Adding an id already held moves it to the newest end. With capacity 3 and ids 1,2,3, adding
     * 2 gives 1,3,2, then adding 4 gives 3,2,4.
     */
    public synchronized void add(RebindSendCallback message) {
        if (message == null) {
            return;
        }
        Long id = message.getMessageId();
        // id must stay a Long so this is remove(Object); with a long it would resolve to
        // remove(int index).
        ids.remove(id);
        ids.addLast(id);
        while (ids.size() > capacity) {
            ids.removeFirst();
        }
    }

    public synchronized boolean contains(long id) {
        return ids.contains(id);
    }

    /**
     * Oldest first, e.g. "3,2,4"; no ids gives "".
     */
    public synchronized String serialize() {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    /** Replaces the ids with those of a serialized text; unreadable entries are skipped. */
    public synchronized void deserialize(String text) {
        ids.clear();
        if (text == null || text.length() == 0) {
            return;
        }
        for (String part : text.split(",")) {
            try {
                ids.addLast(Long.parseLong(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        // Trims from the front, so the last entries of the text are the ones kept.
        while (ids.size() > capacity) {
            ids.removeFirst();
        }
    }
}
