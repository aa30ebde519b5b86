// Stands in for the app's file server (voice, picture and avatar uploads): keeps each file in memory and serves it back.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The file server's stand-in on 127.0.0.1: an upload (a multipart post whose part "file" holds the
 * bytes, as {@code HttpHelper} sends it) is kept under "yycall_" + the bytes' MD5 and answered with
 * {@code {"url": ..., "url_t": ...}}, a URL that a GET answers with the same bytes.
 */
public final class UploadServer {
    private static UploadServer instance;

    private final HttpServer http;
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    private UploadServer(HttpServer http) {
        this.http = http;
        http.createContext("/FileUploadDownload/", this::upload);
        http.createContext("/files/", this::download);
    }

    /** Starts the server once, on a free port; later calls return the same one. */
    public static synchronized UploadServer start() {
        if (instance == null) {
            try {
                final UploadServer server = new UploadServer(
                        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
                // started from a daemon thread, so its dispatcher is one too and never holds the JVM
                Thread starter = new Thread(() -> server.http.start());
                starter.setDaemon(true);
                starter.start();
                starter.join();
                instance = server;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** The upload folder to put in {@code HttpHelper.uploadBase}. */
    public String uploadUrl() {
        return address() + "/FileUploadDownload/";
    }

    private String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        byte[] data = fileOf(body, exchange.getRequestHeaders().getFirst("Content-Type"));
        String url = address() + "/files/yycall_" + md5(data);
        files.put(url.substring(url.lastIndexOf('/') + 1), data);
        reply(exchange, 200, ("{\"url\":\"" + url + "\",\"url_t\":\"" + url + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] data = files.get(path.substring(path.lastIndexOf('/') + 1));
        if (data == null) {
            reply(exchange, 404, new byte[0]);
        } else {
            reply(exchange, 200, data);
        }
    }

    /** The content of the multipart part named "file"; a body that is not multipart is the file itself. */
    static byte[] fileOf(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return body;
        }
        byte[] delimiter = ("\r\n--" + contentType.substring(at + "boundary=".length()).trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // the body opens with the delimiter less its CR LF
        int headStart = delimiter.length - 2;
        while (headStart <= body.length) {
            int contentStart = indexOf(body, headEnd, headStart);
            int next = contentStart < 0 ? -1 : indexOf(body, delimiter, contentStart + headEnd.length);
            if (next < 0) {
                break;
            }
            contentStart += headEnd.length;
            String head = new String(body, headStart, contentStart - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                byte[] data = new byte[next - contentStart];
                System.arraycopy(body, contentStart, data, 0, data.length);
                return data;
            }
            headStart = next + delimiter.length;
        }
        return new byte[0];
    }

    /** Where {@code what} stands in {@code data} from {@code from} on; -1 if nowhere. */
    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i + what.length <= data.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
