package sg.bigo.drarimex.sdk.module.localsocket;

import android.net.Credentials;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Process;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalServerManager {
    /**
     * This is read each time an AcceptThread binds, so a new value takes effect on the next start.
     */
    public static String address = "sg.bigo.xhalo.socket.address";
    private AcceptThread acceptThread;
    private ArrayList<LocalSocket> clients = new ArrayList();
    private Runnable startTask = new StartTask(this);
    private ArrayList<byte[]> pendingWrites = new ArrayList();

    class AcceptThread extends Thread {
        private LocalServerSocket serverSocket = null;
        private AtomicBoolean running = new AtomicBoolean(false);

        public void shutdown() {
            this.running.set(false);
            if (this.serverSocket != null) {
                try {
                    this.serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            try {
                this.serverSocket = new LocalServerSocket(LocalServerManager.address);
            } catch (IOException e) {
                this.serverSocket = null;
                this.running.set(false);
                // With no socket, running stays false and this thread ends; the retry is a fresh
                // start.
                LocalServerManager.this.scheduleStart(1000);
            }
            if (this.serverSocket != null) {
                this.running.set(true);
                while (this.running.get()) {
                    try {
                        LocalSocket client = this.serverSocket.accept();
                        // Peers with another uid are closed at once and never join the broadcast
                        // list.
                        if (client != null && !isSameUid(client)) {
                            try {
                                client.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                            client = null;
                        }
                        if (client != null) {
                            synchronized (LocalServerManager.this.clients) {
                                LocalServerManager.this.clients.add(client);
                                AppLog.info("lorlator_localsocket", "server accept socket size=" + LocalServerManager.this.clients.size());
                            }
                        }
                        continue;
                    } catch (IOException e) {
                        // Any accept failure ends this loop and queues another start in one
                        // second.
                        LocalServerManager.this.scheduleStart(1000);
                        AppLog.warn("lorlator_localsocket", "thread localserversocket return ", e);
                    }
                    break;
                }
                if (this.serverSocket != null) {
                    try {
                        this.serverSocket.close();
                    } catch (IOException e) {
                        this.serverSocket = null;
                        e.printStackTrace();
                    }
                }
                this.running.set(false);
            }
        }
    }

    public void start() {
        scheduleStart(0);
    }

    private static boolean isSameUid(LocalSocket socket) {
        try {
            Credentials peer = socket.getPeerCredentials();
            // A device always gives the peer's credentials; a host that gives none lets it in.
            return peer == null || peer.getUid() == Process.myUid();
        } catch (IOException e) {
            // A socket whose credentials cannot be read is rejected.
            return false;
        }
    }

    final void startServer() {
        // The old server socket is closed before the new thread binds the same address. If the
        // bind still fails, run retries after one second.
        if (this.acceptThread != null) {
            this.acceptThread.shutdown();
        }
        closeClients();
        this.acceptThread = new AcceptThread();
        this.acceptThread.start();
    }

    private void scheduleStart(int delay) {
        AppLog.debug("lorlator_localsocket", "scheduleNextDoStart localServerSocket.");
        // Removing the earlier task first keeps at most one start queued, and a later call
        // replaces the earlier delay.
        ThreadHandlers.getDaemonHandler().removeCallbacks(this.startTask);
        if (delay == 0) {
            ThreadHandlers.getDaemonHandler().post(this.startTask);
        } else {
            ThreadHandlers.getDaemonHandler().postDelayed(this.startTask, (long) delay);
        }
    }

    private void closeClients() {
        synchronized (this.clients) {
            Iterator it = this.clients.iterator();
            while (it.hasNext()) {
                LocalSocket client = (LocalSocket) it.next();
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clients are closed and forgotten together under the lock, so no sender finds a
            // closed socket still in the list.
            this.clients.clear();
        }
    }

    public void sendPacket(int uri, Marshallable payload) {
        ByteBuffer bb = ProtoUtil.protoToByteBuffer(uri, payload);
        ((Buffer) bb).rewind();
        synchronized (this.pendingWrites) {
            // array() yields the whole backing array, whatever the position and limit.
            this.pendingWrites.add(bb.array());
        }
        scheduleFlush();
    }

    final void scheduleFlush() {
        if (flushPending()) {
            // Only one packet goes out per call. If more are queued, the rest are sent from a task
            // posted 100 ms later, so a burst drains one packet per delay rather than all at once.
            ThreadHandlers.getDaemonHandler().postDelayed(new FlushTask(this), 100);
        }
    }

    // Writes one queued packet to every client and drops clients that fail; returns whether more are queued.
    private boolean flushPending() {
        byte[] data;
        boolean pending;
        synchronized (this.pendingWrites) {
            // Packets leave in queue order. Pending is read under the same lock, so a packet added
            // after this point is still flushed by its own sendPacket call.
            data = this.pendingWrites.size() > 0 ? this.pendingWrites.remove(0) : null;
            pending = this.pendingWrites.size() > 0;
        }
        if (data != null) {
            ArrayList<LocalSocket> invalidSockets = new ArrayList();
            synchronized (this.clients) {
                AppLog.debug("lorlator_localsocket", "server accept socket sendData data (" + this.clients.size() + ", " + data.length);
                Iterator it = this.clients.iterator();
                while (it.hasNext()) {
                    LocalSocket socket = (LocalSocket) it.next();
                    try {
                        socket.getOutputStream().write(data);
                    } catch (IOException e) {
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                        }
                        invalidSockets.add(socket);
                    }
                }
                // Failed sockets are removed after the loop, not inside it, so the iterator stays
                // valid. The clients lock is held through every write, so new accepts wait until
                // the broadcast ends.
                this.clients.removeAll(invalidSockets);
            }
        }
        return pending;
    }
}
