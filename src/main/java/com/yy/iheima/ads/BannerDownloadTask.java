/*
 * Downloads a banner image on its own thread into a temporary file beside the target, then renames
 * it into place and broadcasts that the banner config changed. After the download attempt the
 * manager's downloading flag is cleared whether or not it worked, which lets the next download
 * start.
 */
package com.yy.iheima.ads;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class BannerDownloadTask implements Runnable {
    final BannerManager manager;
    final File targetFile;
    final String url;

    BannerDownloadTask(BannerManager manager, File targetFile, String url) {
        this.manager = manager;
        this.targetFile = targetFile;
        this.url = url;
    }

    @Override
    public void run() {
        // Writing to a ".tmp" sibling keeps a partial file off the target path, which is the path
        // the cache check tests.
        final File tempFile = new File(targetFile.getAbsoluteFile() + ".tmp");
        boolean failed = true;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url2 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
            is = connection.getInputStream();
            fos = new FileOutputStream(tempFile);
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // Set only after the whole stream is written and flushed; any caught exception leaves
            // it true, so no rename or broadcast follows.
            failed = false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!failed) {
            // Rename runs only after both streams have been closed in the finally block.
            tempFile.renameTo(new File(targetFile.getAbsolutePath()));
            manager.context.sendBroadcast(new Intent("com.yy.yymeet.action.NOTIFY_ACTIVITY_BANNER_CONFIG_CHANGED"));
        }
        manager.downloading = false;
    }
}
