package com.bratevik.sdk;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The TCP link to the access server named by ProtoSdk's setting. Connects on a thread of its own,
 * then reads frames until the peer closes or an error ends it.
 */
public class ProtoLink implements ILink {
    public static final int CLOSE_CONNECT_FAILED = 1;
    public static final int CLOSE_BY_PEER = 2;
    public static final int CLOSE_BY_USER = 3;
    public static final int CLOSE_IO_ERROR = 4;

    /** A frame's head: length, uri and result code. */
    static final int HEAD_SIZE = 10;
    /**
     * A frame's declared length is checked against this cap before its body is allocated, so one
     * bad head can ask for at most 4 MiB.
     */
    private static final int MAX_FRAME = 4 * 1024 * 1024;

    private static final int CLOSED = 0;
    private static final int CONNECTING = 1;
    private static final int OPEN = 2;

    private final String host;
    private final int port;
    private final int connectTimeoutMs;
    private volatile Listener listener;
    private Socket socket;
    private OutputStream out;
    /**
     * The state is read and written only under this object's lock. open() moves it from CLOSED to
     * CONNECTING, run() moves it from CONNECTING to OPEN, and close() or end() move it back to
     * CLOSED.
     */
    private int state = CLOSED;

    public ProtoLink(String host, int port, int connectTimeoutMs) {
        this.host = host;
        this.port = port;
        this.connectTimeoutMs = connectTimeoutMs;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void open() {
        // Only a closed link starts a thread. A call while the link is connecting or open does
        // nothing.
        if (state != CLOSED) {
            return;
        }
        state = CONNECTING;
        Thread thread = new Thread(this::run, "ProtoLink");
        // A daemon thread, so a link left open does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public synchronized boolean isOpen() {
        return state == OPEN;
    }

    @Override
    public void close() {
        // The state is cleared under the lock, but the socket is closed and the listener told
        // outside it. Closing the socket fails the blocked read, and end() then finds the state
        // CLOSED and stays silent, so the listener hears CLOSE_BY_USER only once.
        Socket s;
        synchronized (this) {
            if (state == CLOSED) {
                return;
            }
            state = CLOSED;
            s = socket;
            socket = null;
            out = null;
        }
        closeQuietly(s);
        Listener l = listener;
        if (l != null) {
            l.onClosed(CLOSE_BY_USER);
        }
    }

    @Override
    public boolean send(int uri, byte[] body) {
        byte[] frame = new byte[HEAD_SIZE + body.length];
        // The length counts the head: a 6-byte body gives a length of 16.
        putInt(frame, 0, frame.length);
        putInt(frame, 4, uri);
        frame[8] = (byte) 200;
        frame[9] = 0;
        System.arraycopy(body, 0, frame, HEAD_SIZE, body.length);
        // Each frame is written and flushed under the lock, so frames sent from several threads
        // never interleave.
        synchronized (this) {
            if (state != OPEN) {
                return false;
            }
            try {
                out.write(frame);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private void run() {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), connectTimeoutMs);
        } catch (IOException | IllegalArgumentException e) {
            closeQuietly(s);
            end(null, CLOSE_CONNECT_FAILED);
            return;
        }
        synchronized (this) {
            // close() ran while the connect was in progress. It already reported CLOSE_BY_USER, so
            // the new socket is dropped without a second report.
            if (state != CONNECTING) {
                closeQuietly(s);
                return;
            }
            try {
                out = s.getOutputStream();
            } catch (IOException e) {
                closeQuietly(s);
                state = CLOSED;
                notifyClosed(CLOSE_CONNECT_FAILED);
                return;
            }
            socket = s;
            state = OPEN;
        }
        // The listener is called without the lock held, so it may call send() or close() at once.
        Listener l = listener;
        if (l != null) {
            l.onOpened();
        }
        int reason;
        try {
            InputStream in = s.getInputStream();
            byte[] head = new byte[HEAD_SIZE];
            while (true) {
                readFully(in, head, HEAD_SIZE);
                int length = getInt(head, 0);
                // Under 10 cannot hold a head. A negative length from getInt also fails here. A
                // bad length ends the link as CLOSE_IO_ERROR.
                if (length < HEAD_SIZE || length > MAX_FRAME) {
                    throw new IOException("bad frame length " + length);
                }
                int uri = getInt(head, 4);
                // The two bytes are little-endian, giving 0 to 65535.
                int resCode = (head[8] & 0xFF) | (head[9] & 0xFF) << 8;
                byte[] body = new byte[length - HEAD_SIZE];
                readFully(in, body, body.length);
                l = listener;
                if (l != null) {
                    l.onFrame(uri, resCode, body);
                }
            }
        } catch (EOFException e) {
            reason = CLOSE_BY_PEER;
        } catch (IOException e) {
            reason = CLOSE_IO_ERROR;
        }
        end(s, reason);
    }

    /** Ends the link from the reading thread, unless close() already did. */
    private void end(Socket s, int reason) {
        synchronized (this) {
            // A socket that is no longer the current one ends without a report. s is null only
            // after a failed connect, before any socket was stored.
            if (state == CLOSED || (s != null && s != socket)) {
                return;
            }
            state = CLOSED;
            socket = null;
            out = null;
        }
        closeQuietly(s);
        notifyClosed(reason);
    }

    private void notifyClosed(int reason) {
        Listener l = listener;
        if (l != null) {
            l.onClosed(reason);
        }
    }

    /**
     * read() may return fewer bytes than asked, so it loops until length bytes are in. An end of
     * stream before that throws EOFException.
     */
    private static void readFully(InputStream in, byte[] buf, int length) throws IOException {
        int read = 0;
        while (read < length) {
            int n = in.read(buf, read, length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
    }

    /**
     * Little-endian: 16 is written as 10 00 00 00.
     */
    static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    static int getInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
