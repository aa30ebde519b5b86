package com.ss.android.sdk.article.base;

import android.content.Context;
import android.os.Environment;

import com.ss.android.common.util.FileNameUtils;
import com.ss.android.sdk.article.base.download.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The library's own article actions: images are cached in the app's "feed_images" cache folder,
 * keyed by a hash of their address, and saved to the public pictures folder.
 */
public class FeedArticleActions implements ArticleActions {

    public static final String IMAGE_DIR = "feed_images";
    /**
     * Download limit in bytes: 10 MB.
     */
    private static final int MAX_SIZE = 10 * 1024 * 1024;

    private final Context context;

    public FeedArticleActions(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public long calculateCacheSize() {
        // Counts the whole app cache folder, not only IMAGE_DIR.
        return sizeOf(context.getCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder; it then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Copies the image (downloading it when not cached) to Pictures/feed/fileName, in the background. */
    @Override
    public void saveImage(Context context, final String fileName, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cacheDir = new File(FeedArticleActions.this.context.getCacheDir(), IMAGE_DIR);
                // Same key and folder as ImageLoader, so an image already shown full screen is not
                // downloaded again.
                String key = FileNameUtils.fromUrl(url);
                File cached = new File(cacheDir, key);
                if (!cached.isFile()) {
                    AppUtil.downloadImage(FeedArticleActions.this.context, MAX_SIZE, null, url, cacheDir.getPath(),
                            key, key, null, null);
                }
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "feed");
                // The download's outcome is checked only through the cached file now being there;
                // without it nothing is copied.
                if (cached.isFile() && (dir.isDirectory() || dir.mkdirs())) {
                    copy(cached, new File(dir, fileName));
                }
            }
        }, "SaveImage").start();
    }

    private static void copy(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            // Removes a partly written copy.
            to.delete();
        }
    }

    /** An image's key on the image server is its uri. */
    @Override
    public String getImageKey(String uri) {
        // Returns the uri itself.
        return uri;
    }
}
