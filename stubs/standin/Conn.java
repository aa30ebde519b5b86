// Stands in for one TCP connection of the app's servers (LBS or linkd): key exchange and RC4 framing.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import sg.bigo.sdk.network.keyexchange.TcpExchangeKeyReq;
import sg.bigo.sdk.network.keyexchange.TcpExchangeKeyRes;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

/**
 * The server end of one connection: answers the client's key exchange (uri 4356) with an RC4 key
 * wrapped in the client's RSA key (uri 5380), then reads and writes packets as one RC4 stream each
 * way, handing each packet to the server.
 */
final class Conn implements Runnable {
    private static final int URI_EXCHANGE_KEY = 4356;
    private static final int URI_EXCHANGE_KEY_RES = 5380;
    private static final int MAX_PACKET = 2 * 1024 * 1024;

    final boolean linkd;
    private final StandInServer server;
    private final Socket socket;
    private OutputStream out;
    private Cipher reader;
    private Cipher writer;
    /** The uid whose cookie the linkd prepare step carried, and the link once signed in. */
    volatile int preparedUid;
    volatile Peer peer;

    Conn(StandInServer server, Socket socket, boolean linkd) {
        this.server = server;
        this.socket = socket;
        this.linkd = linkd;
    }

    void start() {
        Thread thread = new Thread(this, "standin-" + (linkd ? "linkd-" : "lbs-") + socket.getPort());
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        try {
            InputStream in = socket.getInputStream();
            synchronized (this) {
                out = socket.getOutputStream();
            }
            exchangeKey(in);
            while (true) {
                byte[] packet = readPacket(in);
                if (packet == null) {
                    break;
                }
                ByteBuffer body = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
                int uri = body.getInt(4);
                body.position(ProtoMarshaller.HEADER_SIZE);
                server.onPacket(this, uri, body);
            }
        } catch (Exception e) {
            StandInServer.LOG.fine("connection ended: " + e);
        } finally {
            close();
        }
    }

    private void exchangeKey(InputStream in) throws Exception {
        byte[] packet = readPacket(in);
        ByteBuffer bb = packet == null ? null : ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        if (bb == null || bb.getInt(4) != URI_EXCHANGE_KEY) {
            throw new IOException("no key exchange");
        }
        bb.position(ProtoMarshaller.HEADER_SIZE);
        TcpExchangeKeyReq req = new TcpExchangeKeyReq();
        req.unmarshall(bb);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(1, req.modulus), new BigInteger(1, req.exponent)));
        byte[] rc4Key = new byte[16];
        new SecureRandom().nextBytes(rc4Key);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        TcpExchangeKeyRes res = new TcpExchangeKeyRes();
        res.encryptedKey = rsa.doFinal(rc4Key);
        write(ProtoMarshaller.marshall(URI_EXCHANGE_KEY_RES, res));
        Cipher dec = Cipher.getInstance("RC4");
        dec.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rc4Key, "RC4"));
        Cipher enc = Cipher.getInstance("RC4");
        enc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rc4Key, "RC4"));
        synchronized (this) {
            reader = dec;
            writer = enc;
        }
    }

    /** One whole packet, decrypted; null at the end of the stream. */
    private byte[] readPacket(InputStream in) throws IOException {
        byte[] head = new byte[4];
        if (!readFully(in, head, 0, 4)) {
            return null;
        }
        decrypt(head, 0, 4);
        int length = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (length < ProtoMarshaller.HEADER_SIZE || length > MAX_PACKET) {
            throw new IOException("invalid packet length " + length);
        }
        byte[] packet = new byte[length];
        System.arraycopy(head, 0, packet, 0, 4);
        if (!readFully(in, packet, 4, length - 4)) {
            return null;
        }
        decrypt(packet, 4, length - 4);
        return packet;
    }

    private void decrypt(byte[] data, int off, int len) {
        if (reader != null) {
            byte[] plain = reader.update(data, off, len);
            System.arraycopy(plain, 0, data, off, plain.length);
        }
    }

    private static boolean readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(buf, off, len);
            if (n < 0) {
                return false;
            }
            off += n;
            len -= n;
        }
        return true;
    }

    /** Writes the packet from position to limit, encrypted once the key is exchanged. */
    synchronized boolean write(ByteBuffer packet) {
        byte[] bytes = new byte[packet.remaining()];
        packet.duplicate().get(bytes);
        try {
            out.write(writer == null ? bytes : writer.update(bytes));
            out.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            StandInServer.LOG.fine("write failed: " + e);
            close();
            return false;
        }
    }

    /** Frames the body (position to limit) with a header carrying result code 200. */
    boolean send(int uri, ByteBuffer body) {
        ByteBuffer packet = ByteBuffer.allocate(ProtoMarshaller.HEADER_SIZE + body.remaining())
                .order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt(packet.capacity());
        packet.putInt(uri);
        packet.putShort(ProtoMarshaller.RES_SUCCESS);
        packet.put(body.duplicate());
        packet.flip();
        return write(packet);
    }

    boolean send(int uri, Marshallable m) {
        return write(ProtoMarshaller.marshall(uri, m));
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            StandInServer.LOG.fine("close failed: " + e);
        }
        server.onClosed(this);
    }
}
