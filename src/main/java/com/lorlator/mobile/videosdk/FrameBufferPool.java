/*
 * Process-wide singleton around a non-blocking BufferPool. Producers acquire a free buffer, fill
 * it and submit it with its format and slice count. Consumers poll filled frames and release them
 * back for reuse.
 */
package com.lorlator.mobile.videosdk;

import com.lorlator.mobile.video.codec.BufferPool;

import java.nio.ByteBuffer;

public class FrameBufferPool {
	private static final FrameBufferPool INSTANCE = new FrameBufferPool();
	
	private BufferPool codec = new BufferPool();
	
	private FrameBufferPool() {
		codec.setBlocking(false);
	}
	
	public synchronized ByteBuffer acquireBuffer(int size) {
		// Asking for a new size reallocates the pool as three buffers of that size; the caller
		// must handle null when no free frame is available.
		if (codec.getBufferSize() != size) {
			codec.allocate(3, size);
		}
		BufferPool.Frame frame = codec.obtainFree();
		if (frame == null) {
			return null;
		} else {
			return frame.getBuffer();
		}
	}
	
	public synchronized void submitBuffer(ByteBuffer buffer, int format, int slices) {
		// Frames are found by backing array, so only buffers handed out by acquireBuffer are
		// queued; any other buffer is silently dropped.
		BufferPool.Frame frame = codec.findByArray(buffer.array());
		if (frame != null) {
			frame.format = format;
			frame.slices = slices;
			codec.queueFilled(frame);
		}
	}
	
	public BufferPool.Frame pollFrame() {
		return codec.pollFilled();
	}
	
	public synchronized void releaseFrame(BufferPool.Frame frame) {
		codec.recycle(frame);
	}
	
	public static FrameBufferPool getInstance() {
		return INSTANCE;
	}
	
	public void reset() {
		codec.clear();
	}
}
