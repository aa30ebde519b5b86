package sg.bigo.drarimex.sdk.config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;

import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * The save task of NetworkData: serializes it under its lock, encrypts the bytes and writes its
 * file.
 */
final class AlbumUploadManager implements Runnable {
    private final NetworkData data;

    AlbumUploadManager(NetworkData data) {
        this.data = data;
    }

    @Override
    public void run() {
        byte[] plain;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Holding the data's lock gives a consistent snapshot. The slower encryption and file
            // write run outside the lock.
            synchronized (data) {
                out.writeObject(data);
            }
            out.close();
            plain = bytes.toByteArray();
        } catch (Exception e) {
            AppLog.e("lorlator-svc-xhalo", "NetworkData serialize failed", e);
            // Nothing is written on failure, so the previous file stays as it was.
            return;
        }
        byte[] encrypted = ProductListCallback.encrypt(data.mContext, plain);
        // A failed encryption also leaves the old file, so unencrypted bytes never reach the file.
        if (encrypted == null) {
            AppLog.w("lorlator-svc-xhalo", "## network data encrypt failed.");
            return;
        }
        NetworkUtil.writeFile(new File(data.mContext.getFilesDir(), NetworkData.FILE_NAME), encrypted);
    }
}
