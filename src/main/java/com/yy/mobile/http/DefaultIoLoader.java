package com.yy.mobile.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Loads a url with HttpURLConnection: GET, or POST of a form when post parameters are given. A
 * "file://" url or a plain path is read from the disk. A status other than 2xx fails with that
 * status; no answer at all fails with status 0.
 */
public class DefaultIoLoader implements IoLoader {

    @Override
    public byte[] load(String url, RequestParam postParams, int timeoutMs) throws IOException, RequestError {
        if (url == null || url.isEmpty()) {
            throw new RequestError("empty url");
        }
        if (url.startsWith("file://") || url.startsWith("/")) {
            File file = new File(url.startsWith("file://") ? url.substring(7) : url);
            try (InputStream in = new FileInputStream(file)) {
                return readAll(in);
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The same limit applies to connecting and to each read; 0 means no limit.
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setInstanceFollowRedirects(true);
            if (postParams != null) {
                // Encoded first, so the fixed length below is the byte count, not the char count.
                byte[] body = postParams.toQuery().getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Must be set before getOutputStream and must equal the bytes written.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            // A status other than 2xx fails with that status; the body is not read.
            if (status < 200 || status >= 300) {
                throw new RequestError(status, "http status " + status + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } finally {
            // Runs on every path, failures included.
            conn.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads to end of stream; the whole body is held in memory.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
