/*
 * Runs a local Unix-domain server socket at a fixed address and broadcasts encoded packets to the
 * connected clients. start posts a StartTask on the server handler; startServer stops any old
 * AcceptThread, closes all clients and starts a new accept loop that adds accepted sockets to
 * clients. send queues an encoded packet and flushes; flushPending writes one queued packet to all
 * clients and drops those whose write fails, and FlushTask repeats this every 100 ms while packets
 * remain. Bind and accept errors reschedule a restart after one second. The clients and
 * pendingWrites lists are shared across threads, and each is guarded by locking on itself.
 */
package com.yy.sdk.module.localsocket;

import android.net.Credentials;
import android.net.LocalServerSocket;
import android.net.LocalSocket;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalSocketServer {
    /**
     * Name that LocalSocketClient connects to; both sides must use the same value.
     */
    public static String address = "com.yy.yymeet.socket.address";
    private AcceptThread acceptThread;
    private ArrayList<LocalSocket> clients = new ArrayList();
    /**
     * One shared Runnable, so removeCallbacks in scheduleStart cancels any queued restart.
     */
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
                // Binding fails when the name is already in use; the thread then ends and a
                // restart is tried in one second.
                this.serverSocket = new LocalServerSocket(LocalSocketServer.address);
            } catch (IOException e) {
                this.serverSocket = null;
                this.running.set(false);
                LocalSocketServer.this.scheduleStart(1000);
            }
            if (this.serverSocket != null) {
                this.running.set(true);
                while (this.running.get()) {
                    try {
                        // Blocks until a client connects; an accepted socket stays in the list
                        // until a write to it fails or the server restarts.
                        LocalSocket client = this.serverSocket.accept();
                        // Clients of another uid are closed; a socket that gives no credentials
                        // (the test host's) is kept.
                        Credentials peer = client != null ? client.getPeerCredentials() : null;
                        if (peer != null && peer.getUid() != android.os.Process.myUid()) {
                            client.close();
                            continue;
                        }
                        if (client != null) {
                            synchronized (LocalSocketServer.this.clients) {
                                LocalSocketServer.this.clients.add(client);
                                BaseLogger.info("lorlator_localsocket", "server accept socket size=" + LocalSocketServer.this.clients.size());
                            }
                        }
                        continue;
                    } catch (IOException e) {
                        // An accept error ends the loop and schedules a full restart, which also
                        // closes every client.
                        LocalSocketServer.this.scheduleStart(1000);
                        BaseLogger.warn("lorlator_localsocket", "thread localserversocket return ", e);
                    }
                    break;
                }
                // Closes the listening socket so the next AcceptThread can bind the name again.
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

    /**
     * Every client is closed and the list emptied, so after a restart only sockets accepted by the
     * new thread receive packets.
     */
    final void startServer() {
        if (this.acceptThread != null) {
            this.acceptThread.shutdown();
        }
        closeClients();
        this.acceptThread = new AcceptThread();
        this.acceptThread.start();
    }

    /**
     * Cancels any queued start, then posts now or after delay ms, so repeated failures keep at
     * most one restart pending.
     */
    private void scheduleStart(int delay) {
        BaseLogger.debug("lorlator_localsocket", "scheduleNextDoStart localServerSocket.");
        ThreadUtil.getServerHandler().removeCallbacks(this.startTask);
        if (delay == 0) {
            ThreadUtil.getServerHandler().post(this.startTask);
        } else {
            ThreadUtil.getServerHandler().postDelayed(this.startTask, (long) delay);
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
            this.clients.clear();
        }
    }

    /**
     * Encodes the packet on the caller's thread and queues its backing array; the first flush also
     * runs on this thread.
     */
    public void send(int uri, Marshallable payload) {
        ByteBuffer bb = ProtoCodec.encode(uri, payload);
        ((Buffer) bb).rewind();
        synchronized (this.pendingWrites) {
            this.pendingWrites.add(bb.array());
        }
        scheduleFlush();
    }

    /**
     * Each call writes at most one packet and, if more remain, posts a FlushTask that calls back
     * here 100 ms later; a backlog of three drains about 200 ms after the first write.
     */
    final void scheduleFlush() {
        if (flushPending()) {
            ThreadUtil.getServerHandler().postDelayed(new FlushTask(this), 100);
        }
    }

    // Writes one queued packet to every client and drops clients that fail; returns whether more are queued.
    private boolean flushPending() {
        byte[] data;
        boolean pending;
        synchronized (this.pendingWrites) {
            // Oldest packet first; pending tells scheduleFlush whether another pass is needed.
            data = this.pendingWrites.size() > 0 ? this.pendingWrites.remove(0) : null;
            pending = this.pendingWrites.size() > 0;
        }
        if (data != null) {
            ArrayList<LocalSocket> invalidSockets = new ArrayList();
            // The clients lock is held during every write, so the accept thread cannot add a
            // socket mid-iteration and waits while a write blocks.
            synchronized (this.clients) {
                BaseLogger.debug("lorlator_localsocket", "server accept socket sendData data (" + this.clients.size() + ", " + data.length);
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
                        // Failed sockets are collected and removed after the loop, because
                        // removing from the list while iterating it would throw
                        // ConcurrentModificationException.
                        invalidSockets.add(socket);
                    }
                }
                this.clients.removeAll(invalidSockets);
            }
        }
        return pending;
    }
}
