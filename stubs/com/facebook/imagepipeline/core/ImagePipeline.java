// Stand-in for the Fresco image library (com.facebook.drawee / imagepipeline), which no registry serves in a usable form: a small loader that decodes images on a worker thread.
package com.facebook.imagepipeline.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes images from res:///id, file, content and http(s) URIs on a worker thread and keeps the
 * decoded bitmaps in a memory cache by URI.
 */
public class ImagePipeline {
    /** Told the bitmap of a request on the main thread, or null when it could not be loaded. */
    public interface Callback {
        void onResult(Bitmap bitmap);
    }

    private final Context context;
    private final ExecutorService worker = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<Uri, Bitmap> memoryCache = new LruCache<Uri, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(Uri key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public ImagePipeline(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Whether the decoded image of the URI is in the memory cache. */
    public boolean isInBitmapMemoryCache(Uri uri) {
        return uri != null && memoryCache.get(uri) != null;
    }

    /** Loads the image into the memory cache without showing it. */
    public void prefetchToBitmapCache(ImageRequest request, Object callerContext) {
        fetch(request, null);
    }

    /** Loads the image, from the memory cache when there, and gives it to the callback. */
    public void fetch(final ImageRequest request, final Callback callback) {
        final Uri uri = request.getSourceUri();
        Bitmap cached = uri == null ? null : memoryCache.get(uri);
        if (cached != null || uri == null) {
            deliver(request, cached, callback);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(uri);
                if (bitmap != null) {
                    memoryCache.put(uri, bitmap);
                }
                deliver(request, bitmap, callback);
            }
        });
    }

    private void deliver(final ImageRequest request, final Bitmap bitmap, final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The postprocessor runs on the main thread on the very bitmap kept in the cache,
                // and again on each later hit; Fresco runs it once, off the main thread, on a
                // copy.
                if (bitmap != null && request.getPostprocessor() != null) {
                    request.getPostprocessor().process(bitmap);
                }
                if (callback != null) {
                    callback.onResult(bitmap);
                }
            }
        });
    }

    private Bitmap decode(Uri uri) {
        String scheme = uri.getScheme();
        try {
            if ("res".equals(scheme)) {
                String id = uri.getLastPathSegment();
                return id == null ? null : BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(id));
            }
            if ("file".equals(scheme) || scheme == null) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            InputStream in;
            if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                in = context.getContentResolver().openInputStream(uri);
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                in = new URL(uri.toString()).openStream();
            } else {
                return null;
            }
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | NumberFormatException | SecurityException e) {
            return null;
        }
    }
}
