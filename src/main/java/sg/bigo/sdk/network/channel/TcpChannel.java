package sg.bigo.sdk.network.channel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import sg.bigo.sdk.network.encrypt.ExchangeKey;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.svcapi.log.SvcLog;

/**
 * A TCP channel: connects (through an HTTP proxy with CONNECT when one is given), sends the key
 * exchange request and checks the answer, then reads packets until closed. Each packet is
 * decrypted as it is read: first its 4-byte length, then the rest.
 */
public class TcpChannel extends Channel implements Runnable {
    private static final String TAG = "TcpChannel";
    private static final int CONNECT_TIMEOUT = 10000;
    /** Largest packet accepted; a longer length means the stream is broken. */
    private static final int MAX_PACKET = 2 * 1024 * 1024;

    private Socket socket;
    private OutputStream output;
    private volatile boolean established;
    private Thread thread;

    TcpChannel(InetSocketAddress address, ProxyInfo proxy, ChannelListener listener, ExchangeKey exchangeKey) {
        super(address, proxy, listener, exchangeKey);
    }

    /** Whether the connection came up and its key was exchanged. */
    public boolean isEstablished() {
        return established;
    }

    @Override
    public synchronized boolean connect() {
        // A channel connects at most once. Later calls return false even after the thread has
        // ended. A closed channel or null address also returns false.
        if (thread != null || closed || address == null) {
            return false;
        }
        markConnectStart();
        thread = new Thread(this, "bigosdk-tcp-" + address);
        // Daemon, so a blocked read does not keep the process from exiting.
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    @Override
    public void run() {
        try {
            Socket s = new Socket();
            // The socket is published under the lock after a closed check. A racing close() either
            // stops the run here or finds the socket to close.
            synchronized (this) {
                if (closed) {
                    return;
                }
                socket = s;
            }
            if (proxy != null && proxy.isValid()) {
                // The 10 s timeout covers connecting only. No read timeout is set, so reads block
                // until data arrives or the socket is closed.
                s.connect(new InetSocketAddress(proxy.getHost(), proxy.getPort()), CONNECT_TIMEOUT);
                openTunnel(s);
            } else {
                s.connect(address, CONNECT_TIMEOUT);
            }
            InputStream in = s.getInputStream();
            // output is set before established, and send checks established first.
            output = s.getOutputStream();

            ByteBuffer request = exchangeKey.createRequest();
            // With no request, the key exchange is skipped and the channel counts as established
            // right after connecting.
            if (request != null) {
                writeRaw(request);
                // The answer goes through readPacket, so it is decrypted and must pass the length
                // bounds too.
                ByteBuffer response = readPacket(in);
                if (response == null || !exchangeKey.checkResponse(response)) {
                    throw new IOException("key exchange failed with " + address);
                }
            }
            // established is set before onConnected, so the listener can send from inside the
            // callback.
            established = true;
            markConnected();
            listener.onConnected();
            while (!closed) {
                ByteBuffer packet = readPacket(in);
                if (packet == null) {
                    throw new IOException("connection closed by " + address);
                }
                listener.onData(packet);
            }
        } catch (Exception e) {
            // After close(), the failure of the blocked read is expected and reported to no one.
            // onError fires only for failures while open.
            if (!closed) {
                SvcLog.warn(TAG, "tcp channel " + address + " failed: " + e);
                closeSocket();
                listener.onError();
            }
        }
    }

    /** Asks the HTTP proxy for a tunnel to the address and reads its answer's headers. */
    private void openTunnel(Socket s) throws IOException {
        // A resolved address is sent as its literal IP. Otherwise the host name goes to the proxy
        // to resolve.
        String host = address.getAddress() != null ? address.getAddress().getHostAddress() : address.getHostName();
        StringBuilder req = new StringBuilder("CONNECT ").append(host).append(':').append(address.getPort())
                .append(" HTTP/1.1\r\nHost: ").append(host).append(':').append(address.getPort()).append("\r\n");
        String auth = proxy.getAuthorization();
        if (auth != null) {
            req.append("Proxy-Authorization: Basic ").append(auth).append("\r\n");
        }
        req.append("\r\n");
        OutputStream out = s.getOutputStream();
        out.write(req.toString().getBytes(StandardCharsets.US_ASCII));
        out.flush();
        InputStream in = s.getInputStream();
        StringBuilder head = new StringBuilder();
        // The reply is read one byte at a time, so no byte after the blank line is consumed.
        // Packet reads continue on the same stream.
        while (!head.toString().endsWith("\r\n\r\n")) {
            int b = in.read();
            // The end of the stream, or a header over 8192 chars, aborts the tunnel.
            if (b < 0 || head.length() > 8192) {
                throw new IOException("proxy closed the tunnel request");
            }
            head.append((char) b);
        }
        String status = head.substring(0, Math.max(0, head.indexOf("\r\n")));
        // Any 2xx reply from HTTP/1.0 or 1.1 is accepted, such as "HTTP/1.1 200 Connection
        // established".
        if (!status.matches("HTTP/1\\.[01] 2\\d\\d.*")) {
            throw new ProxyException("proxy refused: " + status);
        }
    }

    /** Reads one whole packet, decrypting it; null at the end of the stream. */
    private ByteBuffer readPacket(InputStream in) throws IOException {
        byte[] lenBytes = new byte[4];
        if (!readFully(in, lenBytes, 0, 4)) {
            return null;
        }
        // The 4 length bytes are decrypted in place, little-endian, before the length is taken.
        ByteBuffer lenBuf = ByteBuffer.wrap(lenBytes).order(ByteOrder.LITTLE_ENDIAN);
        exchangeKey.decrypt(lenBuf);
        int length = packetLength(lenBuf);
        // The bounds are 10 to 2,097,152 bytes. Anything outside means the stream is out of step,
        // so the connection fails.
        if (length < 10 || length > MAX_PACKET) {
            throw new IOException("invalid packet length " + length);
        }
        // The length counts the 4 header bytes. A length of 10 means 4 header bytes plus 6 more.
        byte[] packet = new byte[length];
        // The decrypted header is copied in, so the returned packet starts with plain bytes.
        System.arraycopy(lenBuf.array(), 0, packet, 0, 4);
        // The stream ending mid-packet returns null like a clean end, and run treats both as
        // closed.
        if (!readFully(in, packet, 4, length - 4)) {
            return null;
        }
        // The slice gives decrypt only the body, starting at its own position 0. It is decrypted
        // after the header, in stream order.
        ByteBuffer rest = ByteBuffer.wrap(packet, 4, length - 4).slice();
        exchangeKey.decrypt(rest);
        ByteBuffer out = ByteBuffer.wrap(packet);
        out.order(ByteOrder.LITTLE_ENDIAN);
        return out;
    }

    private static boolean readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        while (len > 0) {
            // read may return fewer bytes than asked, so this loops until len is filled.
            int n = in.read(buf, off, len);
            if (n < 0) {
                return false;
            }
            off += n;
            len -= n;
        }
        return true;
    }

    /**
     * Synchronized, so the key exchange write and concurrent sends never interleave their bytes.
     */
    private synchronized void writeRaw(ByteBuffer data) throws IOException {
        byte[] bytes = new byte[data.remaining()];
        data.duplicate().get(bytes);
        output.write(bytes);
        output.flush();
    }

    @Override
    public boolean send(ByteBuffer packet) {
        if (!established || closed || packet == null) {
            return false;
        }
        try {
            // The whole buffer from index 0 to its limit is sent, and the caller's position is
            // left unmoved.
            ByteBuffer plain = packet.duplicate();
            plain.rewind();
            writeRaw(exchangeKey.encrypt(plain));
            return true;
        } catch (IOException e) {
            SvcLog.warn(TAG, "tcp send to " + address + " failed: " + e);
            return false;
        }
    }

    @Override
    public void close() {
        // closed is set before the socket closes, so run sees it when its read fails and skips
        // onError.
        closed = true;
        closeSocket();
    }

    private synchronized void closeSocket() {
        // This is cleared first, so send refuses new packets while the socket is closing.
        established = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                SvcLog.debug(TAG, "close socket failed", e);
            }
        }
    }

    /**
     * The proxy refused the tunnel.
     */
    public static class ProxyException extends IOException {
        private static final long serialVersionUID = 1L;

        ProxyException(String message) {
            super(message);
        }
    }
}
