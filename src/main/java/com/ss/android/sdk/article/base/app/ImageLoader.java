package com.ss.android.sdk.article.base.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.common.load.ImageCache;
import com.ss.android.common.util.ContactReader;
import com.ss.android.common.util.DownloadProgressCallback;
import com.ss.android.common.util.FileNameUtils;
import com.ss.android.sdk.article.base.download.AppUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the full-screen images: downloads each into the app's cache folder in the background,
 * reports progress, keeps the bitmap in the cache and tells the listener on the main thread.
 */
public class ImageLoader {

    private static final int MAX_SIZE = 10 * 1024 * 1024;
    /**
     * Shared by every loader: at most two downloads run at a time across all dialogs.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private final Context context;
    private final ImageCache cache;
    private final ContactReader progressListener;
    private final ImageEventListener listener;
    /**
     * Listeners are always called through this, on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context, ImageCache cache, ContactReader progressListener, ImageEventListener listener) {
        this.context = context.getApplicationContext();
        this.cache = cache;
        this.progressListener = progressListener;
        this.listener = listener;
    }

    /** Loads the image at the address (extra: its other addresses, as ArticleImage gives them). */
    public void loadImage(final String url, final String extra) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = load(url, extra);
                // Only decoded images are cached; a failure still reaches the listener, as null.
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageLoaded(url, result);
                    }
                });
            }
        });
    }

    private Bitmap load(final String url, String extra) {
        // Must match FeedArticleActions.IMAGE_DIR so both share the cached files.
        File dir = new File(context.getCacheDir(), "feed_images");
        String key = FileNameUtils.fromUrl(url);
        File file = new File(dir, key);
        if (!file.isFile()) {
            // Without other addresses the single address becomes a one-entry JSON list, e.g. url a
            // gives ["a"].
            String uris = extra != null ? extra : "[\"" + url + "\"]";
            DownloadProgressCallback progress = new DownloadProgressCallback() {
                @Override
                public void onProgress(int percent) {
                    progressListener.onProgress(percent, url);
                }
            };
            try {
                AppUtil.downloadImage(context, MAX_SIZE, null, uris, dir.getPath(), key, key, progress, null);
            } catch (Throwable t) {
                return null;
            }
        }
        // The file's presence, not the download call, decides success.
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
