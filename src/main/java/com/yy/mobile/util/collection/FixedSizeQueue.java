package com.yy.mobile.util.collection;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A first-in first-out queue of at most maxSize items: adding to a full queue drops the oldest.
 */
public class FixedSizeQueue<E> extends LinkedList<E> {
    private static final long serialVersionUID = 1L;

    private final int maxSize;

    public FixedSizeQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        // Drops from the head until the size fits. With maxSize 0 the queue is empty after every
        // add.
        while (size() > maxSize) {
            removeFirst();
        }
        return added;
    }

    @Override
    public boolean offer(E e) {
        // offer, addLast and addAll go through add, so the cap applies to them as well.
        return add(e);
    }

    @Override
    public void addLast(E e) {
        add(e);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean changed = false;
        for (E e : c) {
            // True when at least one item was added.
            changed |= add(e);
        }
        return changed;
    }
}
