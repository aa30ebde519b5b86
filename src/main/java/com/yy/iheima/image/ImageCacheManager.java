package com.yy.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.yy.iheima.MyApplication;

/**
 * The app's image memory caches (avatars, emoji, pictures, thumbnails) and the Volley loaders that
 * fill them from the network. Set up on first use with the application context.
 */
public class ImageCacheManager {
    private static ImageCacheManager instance;

    private BitmapCache avatarCache;
    private BitmapCache bitmapCache;
    private BitmapCache memoryCache;
    private BitmapCache emojiCache;
    private ImageSpanCache imageCache;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ImageLoader avatarLoader;
    private ImageLoader noCacheLoader;

    private ImageCacheManager() {
    }

    /**
     * Synchronized, and init runs inside the lock, so a caller on any thread gets a fully built
     * manager. It always uses the application context, never an activity.
     */
    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
            instance.init(MyApplication.getContext());
        }
        return instance;
    }

    /** An eighth of the heap, shared out between the caches. */
    private void init(Context context) {
        // Budget in KB, an eighth of the heap. With 256 MB of heap this is 32768 KB: avatars get
        // 4096, pictures and thumbnails 8192 each, emoji 2048, and the span cache's bitmaps 4096.
        int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        avatarCache = new BitmapCache(Math.min(cacheKb / 4, 4096));
        bitmapCache = new BitmapCache(cacheKb / 4);
        memoryCache = new BitmapCache(cacheKb / 4);
        emojiCache = new BitmapCache(Math.min(cacheKb / 8, 2048));
        imageCache = new ImageSpanCache(100, cacheKb / 8);
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, bitmapCache);
        avatarLoader = new ImageLoader(requestQueue, avatarCache);
        // Its cache never returns or keeps a bitmap, so every get goes through the request queue.
        noCacheLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return null;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
            }
        });
    }

    /** Avatars: users' by url, groups' combined ones by group id. */
    public BitmapCache getAvatarCache() {
        return avatarCache;
    }

    /** Pictures loaded from the network. */
    public BitmapCache getBitmapCache() {
        return bitmapCache;
    }

    /**
     * The same cache as getBitmapCache.
     */
    public BitmapCache getCache() {
        return bitmapCache;
    }

    /** Thumbnails decoded from local files. */
    public BitmapCache getMemoryCache() {
        return memoryCache;
    }

    public BitmapCache getEmojiCache() {
        return emojiCache;
    }

    public ImageSpanCache getImageCache() {
        return imageCache;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ImageLoader getAvatarLoader() {
        return avatarLoader;
    }

    public ImageLoader getNoCacheLoader() {
        return noCacheLoader;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** Drops every cached image (low memory, log out). */
    public void release() {
        // The caches stay in use afterwards; they are only emptied, not replaced.
        avatarCache.evictAll();
        bitmapCache.evictAll();
        memoryCache.evictAll();
        emojiCache.evictAll();
        imageCache.evictAll();
    }
}
