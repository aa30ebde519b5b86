/*
 * Connects to a local Unix-domain socket at the server's address and turns its byte stream into
 * framed messages for per-URI listeners. start posts a ConnectTask on the client handler; connect
 * stops any old ReaderThread, opens a new socket and starts a reader on it. The reader passes each
 * chunk it reads to onDataReceived, which buffers the bytes in pendingBuffer, cuts out each
 * complete frame and hands it to the listener registered for its URI. A failed connect, a read
 * error or an end of stream while still running all reschedule the connect after one second, so
 * the client keeps reconnecting on its own.
 */
package com.yy.sdk.module.localsocket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalSocketClient {
    private static LocalSocketClient INSTANCE = new LocalSocketClient();
    HashMap<Integer, MessageListener> listeners = new HashMap();
    private ByteBuffer pendingBuffer;
    /**
     * Scratch array that a complete frame is copied into; it grows to the largest frame seen and
     * is reused.
     */
    private byte[] readBuffer = new byte[4096];
    /**
     * A single Runnable instance, so removeCallbacks in scheduleStart can cancel any queued
     * connect before posting again.
     */
    private Runnable startTask = new ConnectTask(this);
    private ReaderThread readerThread;
    /**
     * Holds the frame passed to listeners; it is cleared and refilled for every frame, so a
     * listener must read it before onMessage returns.
     */
    private ByteBuffer frameBuffer;

    class ReaderThread extends Thread {
        private AtomicBoolean running = new AtomicBoolean(false);
        private LocalSocket socket = null;
        private byte[] readBuf = new byte[1024];

        public void setSocket(LocalSocket socket) {
            BaseLogger.debug("lorlator_localsocket", "init socket.");
            this.socket = socket;
        }

        /**
         * Clears the flag before closing, so an end of stream seen after this does not schedule a
         * reconnect from the -1 path.
         */
        public void stopReading() {
            this.running.set(false);
            if (this.socket != null) {
                try {
                    this.socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            BaseLogger.debug("lorlator_localsocket", "local socket thread start run.");
            this.running.set(true);
            while (this.running.get()) {
                if (this.socket == null) {
                    BaseLogger.debug("lorlator_localsocket", "thread return for socket is null");
                    break;
                }
                try {
                    // len is the count actually read, at most 1024, and may split a frame or join
                    // several; onDataReceived reassembles them.
                    int len = this.socket.getInputStream().read(this.readBuf);
                    if (len != -1) {
                        LocalSocketClient.this.onDataReceived(this.readBuf, len);
                        continue;
                    }
                    // -1 means the peer closed the stream; a reconnect is scheduled only if the
                    // thread was not stopped.
                    if (this.running.get()) {
                        LocalSocketClient.this.scheduleStart(1000);
                    }
                } catch (IOException e) {
                    LocalSocketClient.this.scheduleStart(1000);
                    BaseLogger.warn("lorlator_localsocket", "thread localsocket return ", e);
                }
                // Any path that does not continue leaves the loop and ends this thread; a
                // reconnect, if one was scheduled, starts a new reader.
                break;
            }
            this.running.set(false);
            BaseLogger.debug("lorlator_localsocket", "local socket thread end run.");
        }
    }

    public interface MessageListener {
        void onMessage(int uri, ByteBuffer byteBuffer);
    }

    public static LocalSocketClient getInstance() {
        return INSTANCE;
    }

    public LocalSocketClient() {
        this.pendingBuffer = null;
        this.frameBuffer = null;
        this.pendingBuffer = ByteBuffer.allocate(2048);
        this.frameBuffer = ByteBuffer.allocate(2048);
    }

    /**
     * Keeps one listener per URI, so a second call with the same uri replaces the first; the lock
     * guards against lookups from the reader thread.
     */
    public void addListener(int uri, MessageListener listener) {
        synchronized (this.listeners) {
            this.listeners.put(Integer.valueOf(uri), listener);
        }
    }

    public void start() {
        scheduleStart(0);
    }

    /**
     * Removing the queued task first keeps at most one connect pending; delay 0 posts it to run as
     * soon as the handler is free.
     */
    private void scheduleStart(int delay) {
        BaseLogger.debug("lorlator_localsocket", "scheduleNextDoStart localsocket.");
        ThreadUtil.getClientHandler().removeCallbacks(this.startTask);
        if (delay == 0) {
            ThreadUtil.getClientHandler().post(this.startTask);
        } else {
            ThreadUtil.getClientHandler().postDelayed(this.startTask, (long) delay);
        }
    }

    final void connect() {
        try {
            if (this.readerThread != null) {
                this.readerThread.stopReading();
            }
            ((Buffer) this.pendingBuffer).clear();
            LocalSocket socket = new LocalSocket();
            socket.connect(new LocalSocketAddress(LocalSocketServer.address));
            BaseLogger.info("lorlator_localsocket", "local socket client connected.");
            this.readerThread = new ReaderThread();
            this.readerThread.setSocket(socket);
            this.readerThread.start();
        } catch (Exception e) {
            BaseLogger.error("lorlator_localsocket", "start localsocket failed.");
            // Any failure, including an unreachable server, retries in one second.
            scheduleStart(1000);
        }
    }

    // Collects stream bytes and dispatches every complete frame to the listener of its URI.
    private void onDataReceived(byte[] data, int len) {
        // Grows to exactly what is needed: with capacity 2048, position 2000 and len 100 only 48
        // bytes are free, so a 2100-byte buffer receives the 2000 buffered bytes and then the new
        // 100.
        if (this.pendingBuffer.capacity() - this.pendingBuffer.position() < len) {
            ByteBuffer newInputBuffer = ByteBuffer.allocate(this.pendingBuffer.position() + len);
            ((Buffer) this.pendingBuffer).flip();
            newInputBuffer.put(this.pendingBuffer);
            this.pendingBuffer = newInputBuffer;
        }
        this.pendingBuffer.put(data, 0, len);
        // Set on every call because a buffer allocated above starts big-endian, so the buffer is
        // little-endian when the header is peeked.
        this.pendingBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // At least 4 buffered bytes are needed before a length is peeked; each pass removes one
        // whole frame.
        while (this.pendingBuffer.position() >= 4) {
            int size = ProtoCodec.peekLength(this.pendingBuffer);
            // A length below 4 cannot be a frame, so everything buffered is discarded.
            if (size < 4) {
                BaseLogger.warn("lorlator_localsocket", "drop invalid frame length=" + size);
                ((Buffer) this.pendingBuffer).clear();
                return;
            }
            // The peeked length counts the whole frame; if fewer bytes are buffered, return and
            // wait for the next read.
            if (this.pendingBuffer.position() >= size) {
                int uri = ProtoCodec.peekUri(this.pendingBuffer);
                if (this.readBuffer.length < size) {
                    this.readBuffer = new byte[size];
                }
                ((Buffer) this.pendingBuffer).flip();
                this.pendingBuffer.get(this.readBuffer, 0, size);
                this.pendingBuffer.compact();
                if (this.frameBuffer.capacity() < size) {
                    this.frameBuffer = ByteBuffer.allocate(size);
                }
                ((Buffer) this.frameBuffer).clear();
                this.frameBuffer.put(this.readBuffer, 0, size);
                ((Buffer) this.frameBuffer).flip();
                BaseLogger.debug("lorlator_localsocket", "asmProto uri=" + uri + ", length=" + len);
                // Dispatch runs on the reader thread while holding the listener lock, so a slow
                // onMessage delays both further reads and addListener calls; frames for
                // unregistered URIs are dropped.
                synchronized (this.listeners) {
                    MessageListener listener = this.listeners.get(Integer.valueOf(uri));
                    if (listener != null) {
                        listener.onMessage(uri, this.frameBuffer);
                    }
                }
            } else {
                return;
            }
        }
    }
}
