/*
 * Fetches a URL into a local file by streaming the response into a temp file created in a given
 * directory and then renaming that temp file onto the target. Both download overloads follow the
 * same flow through the copyStream helpers. The packageName overload only adds the package name to
 * the temp file prefix and deletes a leftover temp file directly rather than through FileUtil. IO
 * errors are printed, not thrown.
 */
package com.velroto.superyellowpage.download;

import com.velroto.superyellowpage.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadFile {
    /**
     * Default chunk size of 8 KB, used by the two-argument copyStream.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Downloads into a temp file inside tempDir first, then renames it to the download file.
     * The temp file is removed when the download fails.
     */
    public static void download(String urlStr, File downloadFile, File tempDir) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File tempFile = null;
        
        try {
            // The temp file is created first so the bytes are written under a temporary name in
            // tempDir, not directly under downloadFile.
            tempFile = File.createTempFile("download", ".tmp", tempDir);
            URL url = new URL(urlStr);
            inputStream = url.openStream();
            outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
            DownloadFile.copyStream(inputStream, outputStream);
            tempFile.renameTo(downloadFile);
            // Clearing tempFile marks success, so the finally block skips deletion; any exception
            // thrown before this point leaves it set, and the temp file is removed.
            tempFile = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != tempFile) {
                try {
                    FileUtil.deleteFile(tempFile);
                } catch (Exception e) {
                }
            }
            // Each close sits in its own try so that an error closing one stream does not prevent
            // closing the other.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void download(String urlStr, File downloadFile, File tempDir, String packageName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File tempFile = null;
        
        try {
            // The package name becomes part of the temp prefix, for example "download" +
            // "com.example" followed by a generated part and ".tmp".
            tempFile = File.createTempFile("download" + packageName, ".tmp", tempDir);
            URL url = new URL(urlStr);
            inputStream = url.openStream();
            outputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
            DownloadFile.copyStream(inputStream, outputStream);
            tempFile.renameTo(downloadFile);
            tempFile = null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != tempFile) {
                try {
                    tempFile.delete();
                } catch (Exception e) {
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream)
            throws IOException {
        // A fresh buffer is allocated on each call, so concurrent calls do not share one.
        DownloadFile.copyStream(inputStream, outputStream, new byte[BUFFER_SIZE], BUFFER_SIZE);
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream,
            byte[] buffer, int bufferSize) throws IOException {
        try {
            int count = 0;
            // read returns -1 at end of stream; only the count bytes actually read are written, so
            // a short last chunk of 100 bytes writes 100 bytes, not 8192. bufferSize must not
            // exceed buffer.length.
            while ((count = inputStream.read(buffer, 0, bufferSize)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Rethrown unchanged; the caller owns both streams and must close them.
            throw e;
        }
    }

}
