package sg.bigo.drarimex.sdk.module.localsocket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalSocketManager {
    private static LocalSocketManager INSTANCE = new LocalSocketManager();
    HashMap<Integer, PacketCallback> listeners = new HashMap();
    private ByteBuffer pendingBuffer;
    private byte[] readBuffer = new byte[4096];
    private Runnable startTask = new ConnectTask(this);
    private ReaderThread readerThread;
    private ByteBuffer frameBuffer;

    class ReaderThread extends Thread {
        private AtomicBoolean running = new AtomicBoolean(false);
        private LocalSocket socket = null;
        private byte[] readBuf = new byte[1024];

        public void setSocket(LocalSocket socket) {
            AppLog.debug("lorlator_localsocket", "init socket.");
            this.socket = socket;
        }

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
            AppLog.debug("lorlator_localsocket", "local socket thread start run.");
            this.running.set(true);
            while (this.running.get()) {
                if (this.socket == null) {
                    AppLog.debug("lorlator_localsocket", "thread return for socket is null");
                    break;
                }
                try {
                    int len = this.socket.getInputStream().read(this.readBuf);
                    if (len != -1) {
                        LocalSocketManager.this.onDataReceived(this.readBuf, len);
                        continue;
                    }
                    if (this.running.get()) {
                        LocalSocketManager.this.scheduleStart(1000);
                    }
                    this.socket.close();
                } catch (IOException e) {
                    LocalSocketManager.this.scheduleStart(1000);
                    AppLog.warn("lorlator_localsocket", "thread localsocket return ", e);
                }
                break;
            }
            this.running.set(false);
            AppLog.debug("lorlator_localsocket", "local socket thread end run.");
        }
    }

    public interface PacketCallback {
        void onPacket(int uri, ByteBuffer byteBuffer);
    }

    public static LocalSocketManager getInstance() {
        return INSTANCE;
    }

    public LocalSocketManager() {
        this.pendingBuffer = null;
        this.frameBuffer = null;
        this.pendingBuffer = ByteBuffer.allocate(2048);
        this.frameBuffer = ByteBuffer.allocate(2048);
    }

    public void registerCallback(int uri, PacketCallback listener) {
        synchronized (this.listeners) {
            this.listeners.put(Integer.valueOf(uri), listener);
        }
    }

    public void start() {
        scheduleStart(0);
    }

    private void scheduleStart(int delay) {
        AppLog.debug("lorlator_localsocket", "scheduleNextDoStart localsocket.");
        ThreadHandlers.getOtherHandler().removeCallbacks(this.startTask);
        if (delay == 0) {
            ThreadHandlers.getOtherHandler().post(this.startTask);
        } else {
            ThreadHandlers.getOtherHandler().postDelayed(this.startTask, (long) delay);
        }
    }

    final void connect() {
        try {
            if (this.readerThread != null) {
                this.readerThread.stopReading();
            }
            ((Buffer) this.pendingBuffer).clear();
            LocalSocket socket = new LocalSocket();
            socket.connect(new LocalSocketAddress(LocalServerManager.address));
            AppLog.info("lorlator_localsocket", "local socket client connected.");
            this.readerThread = new ReaderThread();
            this.readerThread.setSocket(socket);
            this.readerThread.start();
        } catch (Exception e) {
            AppLog.error("lorlator_localsocket", "start localsocket failed.");
            scheduleStart(1000);
        }
    }

    // Collects stream bytes and dispatches every complete frame to the listener of its URI.
    private void onDataReceived(byte[] data, int len) {
        if (this.pendingBuffer.capacity() - this.pendingBuffer.position() < len) {
            ByteBuffer newInputBuffer = ByteBuffer.allocate(this.pendingBuffer.position() + len);
            ((Buffer) this.pendingBuffer).flip();
            newInputBuffer.put(this.pendingBuffer);
            this.pendingBuffer = newInputBuffer;
        }
        this.pendingBuffer.put(data, 0, len);
        this.pendingBuffer.order(ByteOrder.LITTLE_ENDIAN);
        while (this.pendingBuffer.position() >= 4) {
            int size = this.pendingBuffer.getInt(0);
            if (size < 4) {
                AppLog.warn("lorlator_localsocket", "drop invalid frame length=" + size);
                ((Buffer) this.pendingBuffer).clear();
                return;
            }
            if (this.pendingBuffer.position() >= size) {
                int uri = ProtoUtil.peekUri(this.pendingBuffer);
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
                AppLog.debug("lorlator_localsocket", "asmProto uri=" + uri + ", length=" + len);
                synchronized (this.listeners) {
                    PacketCallback listener = this.listeners.get(Integer.valueOf(uri));
                    if (listener != null) {
                        listener.onPacket(uri, this.frameBuffer);
                    }
                }
            } else {
                return;
            }
        }
    }
}
