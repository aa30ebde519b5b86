package sg.bigo.sdk.network.channel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.sdk.network.encrypt.ExchangeKey;
import sg.bigo.svcapi.log.SvcLog;

/**
 * A UDP channel: each datagram is one encrypted packet. When the exchange key has a request it is
 * sent (three tries, 3 s each) and the channel is up once a valid answer comes; otherwise it is up
 * at once.
 */
public class UdpChannel extends Channel implements Runnable {
    private static final String TAG = "UdpChannel";
    private static final int EXCHANGE_TRIES = 3;
    private static final int EXCHANGE_TIMEOUT = 3000;
    private static final int MAX_DATAGRAM = 65507;

    private DatagramSocket socket;
    private volatile boolean ready;
    private Thread thread;

    UdpChannel(InetSocketAddress address, ChannelListener listener, ExchangeKey exchangeKey) {
        super(address, null, listener, exchangeKey);
    }

    @Override
    public synchronized boolean connect() {
        // A channel connects at most once. A started thread, a closed channel or a missing address
        // all give false, and nothing is started.
        if (thread != null || closed || address == null) {
            return false;
        }
        markConnectStart();
        thread = new Thread(this, "bigosdk-udp-" + address);
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    @Override
    public void run() {
        try {
            DatagramSocket s = new DatagramSocket();
            // close() takes the same lock. Either close() sees the socket and closes it, or the
            // closed flag is seen here and the new socket is closed at once, so no socket outlives
            // a close.
            synchronized (this) {
                if (closed) {
                    s.close();
                    return;
                }
                socket = s;
            }
            s.connect(address);
            ByteBuffer request = exchangeKey.createRequest();
            if (request != null && !exchange(s, request)) {
                throw new IOException("udp key exchange failed with " + address);
            }
            // The exchange left a 3 s timeout. With 0, receive waits until a datagram comes or
            // close() closes the socket, which ends the loop through the catch.
            s.setSoTimeout(0);
            ready = true;
            markConnected();
            listener.onConnected();
            // One buffer of the largest UDP payload (65507 bytes) serves every receive. Each
            // datagram is copied out of it so the listener may keep what it gets.
            byte[] buf = new byte[MAX_DATAGRAM];
            while (!closed) {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                s.receive(dp);
                ByteBuffer raw = ByteBuffer.allocate(dp.getLength()).order(ByteOrder.LITTLE_ENDIAN);
                raw.put(buf, 0, dp.getLength());
                raw.flip();
                ByteBuffer plain = exchangeKey.decrypt(raw);
                // Datagrams that fail to decrypt, or are shorter than 10 bytes after it, are
                // dropped without a word.
                if (plain != null && plain.limit() >= 10) {
                    listener.onData(plain);
                }
            }
        } catch (Exception e) {
            // After close() the socket error is expected, so it is neither logged nor reported.
            if (!closed) {
                SvcLog.warn(TAG, "udp channel " + address + " failed: " + e);
                close();
                listener.onError();
            }
        }
    }

    /**
     * The first datagram that arrives decides the exchange; a wrong answer is not retried. Only
     * timeouts lead to another try, up to three, and closing stops them.
     */
    private boolean exchange(DatagramSocket s, ByteBuffer request) throws IOException {
        byte[] req = new byte[request.remaining()];
        // The duplicate leaves the request's position where it was.
        request.duplicate().get(req);
        byte[] buf = new byte[MAX_DATAGRAM];
        s.setSoTimeout(EXCHANGE_TIMEOUT);
        for (int i = 0; i < EXCHANGE_TRIES && !closed; i++) {
            s.send(new DatagramPacket(req, req.length));
            try {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                s.receive(dp);
                ByteBuffer answer = ByteBuffer.allocate(dp.getLength()).order(ByteOrder.LITTLE_ENDIAN);
                answer.put(buf, 0, dp.getLength());
                answer.flip();
                return exchangeKey.checkResponse(answer);
            } catch (SocketTimeoutException e) {
                SvcLog.debug(TAG, "udp key exchange try " + (i + 1) + " timed out");
            }
        }
        return false;
    }

    @Override
    public boolean send(ByteBuffer packet) {
        DatagramSocket s = socket;
        if (!ready || closed || s == null || packet == null) {
            return false;
        }
        try {
            // The whole packet from 0 to its limit is sent, whatever its position; the caller's
            // buffer keeps its position.
            ByteBuffer plain = packet.duplicate();
            plain.rewind();
            ByteBuffer enc = exchangeKey.encrypt(plain);
            byte[] data = new byte[enc.remaining()];
            enc.duplicate().get(data);
            s.send(new DatagramPacket(data, data.length));
            return true;
        } catch (IOException e) {
            SvcLog.warn(TAG, "udp send to " + address + " failed: " + e);
            return false;
        }
    }

    @Override
    public synchronized void close() {
        closed = true;
        ready = false;
        if (socket != null) {
            socket.close();
        }
    }
}
