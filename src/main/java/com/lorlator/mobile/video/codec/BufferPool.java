package com.lorlator.mobile.video.codec;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A fixed set of equal frame buffers passed between a producer and a consumer: the producer takes
 * a free frame, fills it and queues it; the consumer polls filled frames and recycles them. In
 * blocking mode taking a free frame waits until one is recycled; otherwise it returns null.
 */
public class BufferPool {

    /** One buffer and what the producer recorded about its contents. */
    public static class Frame {
        public final ByteBuffer buffer;
        public int width;
        public int height;
        public int format;
        public int slices;

        Frame(int size) {
            this.buffer = ByteBuffer.allocate(size);
        }

        public ByteBuffer getBuffer() {
            return this.buffer;
        }
    }

    private final List<Frame> frames = new ArrayList<Frame>();
    private final ArrayDeque<Frame> free = new ArrayDeque<Frame>();
    private final ArrayDeque<Frame> filled = new ArrayDeque<Frame>();
    private int bufferSize = 0;
    private boolean blocking = true;

    public BufferPool() {
    }

    public BufferPool(int count, int size) {
        allocate(count, size);
    }

    public synchronized void setBlocking(boolean blocking) {
        this.blocking = blocking;
        notifyAll();
    }

    public synchronized int getBufferSize() {
        return this.bufferSize;
    }

    /** Replaces every frame with count new frames of size bytes. */
    public synchronized void allocate(int count, int size) {
        frames.clear();
        free.clear();
        filled.clear();
        for (int i = 0; i < count; i++) {
            Frame frame = new Frame(size);
            frames.add(frame);
            free.add(frame);
        }
        this.bufferSize = size;
        notifyAll();
    }

    /** A free frame, ready to fill; null when none is free and the pool does not block. */
    public synchronized Frame obtainFree() {
        while (free.isEmpty()) {
            if (!blocking || frames.isEmpty()) {
                return null;
            }
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        Frame frame = free.poll();
        frame.buffer.clear();
        return frame;
    }

    /** The frame whose buffer is backed by array, or null for a buffer not from this pool. */
    public synchronized Frame findByArray(byte[] array) {
        for (Frame frame : frames) {
            if (frame.buffer.array() == array) {
                return frame;
            }
        }
        return null;
    }

    public synchronized void queueFilled(Frame frame) {
        if (frames.contains(frame) && !filled.contains(frame)) {
            filled.add(frame);
        }
    }

    /** The oldest filled frame, or null when none is queued. */
    public synchronized Frame pollFilled() {
        return filled.poll();
    }

    /** Gives a frame back for filling. */
    public synchronized void recycle(Frame frame) {
        if (frames.contains(frame) && !free.contains(frame)) {
            filled.remove(frame);
            free.add(frame);
            notifyAll();
        }
    }

    /** Makes every frame free again. */
    public synchronized void clear() {
        filled.clear();
        free.clear();
        free.addAll(frames);
        notifyAll();
    }
}
