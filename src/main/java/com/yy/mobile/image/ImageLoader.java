package com.yy.mobile.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.yy.mobile.config.DebugConfig;
import com.yy.mobile.http.DefaultIoLoader;
import com.yy.mobile.http.IoLoader;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestOptions;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.LiveChannelLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures into views: from an http url (on background threads), a file, an asset, a
 * content uri, or a drawable resource; decodes them no larger than the ImageOptions ask, keeps
 * them in a memory cache, and shows a loading picture meanwhile and a fail picture when the load
 * fails. A view given a new uri drops the answer for the old one. While paused (a list being
 * flung) no new download starts.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();

    /** How a loaded picture is put into its view. */
    public static class DisplayConfig {
        public final boolean resetViewBeforeLoading;

        public DisplayConfig(boolean resetViewBeforeLoading) {
            this.resetViewBeforeLoading = resetViewBeforeLoading;
        }
    }

    /** Hears how much of a download has come. */
    public interface ProgressListener {
        void onProgress(String imageUri, View view, int loaded, int total);
    }

    /** Changes a bitmap fetched by requestBitmap before it is handed over (off the main thread). */
    public interface BitmapProcessor {
        Bitmap process(Bitmap bitmap);
    }

    private final LruCache<String, Bitmap> memory;
    private final Map<View, String> pending = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;
    private final DisplayConfig displayConfig = new DisplayConfig(true);
    private final Object pauseLock = new Object();
    private boolean paused;
    private IoLoader loader = new DefaultIoLoader();
    private int timeoutMs = 15000;

    private ImageLoader() {
        // The cache budget is an eighth of the heap, counted in KB and capped to int. For example,
        // a 256 MB heap gives 262144 KB / 8 = 32768 KB.
        int kb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, Integer.MAX_VALUE);
        // A floor of 1024 KB keeps a usable cache even on a very small heap.
        memory = new LruCache<String, Bitmap>(Math.max(kb, 1024)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Entries are sized in KB to match the budget's unit. The minimum is 1, so tiny
                // bitmaps still count toward eviction. A 100x100 ARGB_8888 bitmap is 40000 bytes,
                // which counts as 39.
                return Math.max(value.getByteCount() / 1024, 1);
            }
        };
        // Three workers are shared by view loads and requestBitmap. Their daemon flag means they
        // never hold off the exit of the VM.
        executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "yy-image");
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static ImageLoader instance() {
        return INSTANCE;
    }

    public void setLoader(IoLoader loader) {
        // Passing null restores the default, so loader is never null.
        this.loader = loader == null ? new DefaultIoLoader() : loader;
    }

    public DisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    /** True for a url whose path ends in .gif. */
    public static boolean isGifUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase(Locale.US).endsWith(".gif");
    }

    /** True for a uri that is not an http(s) url: a file, an asset, a content uri, a drawable. */
    public static boolean isSpecialImageUri(String uri) {
        if (uri == null || uri.isEmpty()) {
            return false;
        }
        String scheme = Uri.parse(uri).getScheme();
        // A uri with no scheme at all, such as a bare path, counts as special too.
        return scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }

    // ---- loading into views ----

    public void loadImage(String uri, ImageView view, ImageOptions options, int defaultRes) {
        load(uri, view, options, defaultRes, defaultRes, null, null);
    }

    public void loadImage(String uri, ImageView view, ImageOptions options, int loadingRes, int failRes) {
        load(uri, view, options, loadingRes, failRes, null, null);
    }

    /** A GIF is shown by its first frame. */
    public void loadImage(String uri, ImageView view, ImageOptions options, int loadingRes, int failRes,
                          GifOptions gifOptions) {
        load(uri, view, options, loadingRes, failRes, null, null);
    }

    public void loadImage(String uri, ImageView view, ImageOptions options, int loadingRes, int failRes,
                          ImageLoadingListener listener) {
        load(uri, view, options, loadingRes, failRes, null, listener);
    }

    public void loadImage(String uri, ImageView view, ImageOptions options, int loadingRes, int failRes,
                          DisplayConfig config, ImageLoadingListener listener) {
        load(uri, view, options, loadingRes, failRes, config, listener);
    }

    public void loadImage(String uri, ImageView view, ImageOptions options, int loadingRes, int failRes,
                          DisplayConfig config, ImageLoadingListener listener, ProgressListener progress) {
        load(uri, view, options, loadingRes, failRes, config, listener);
    }

    public void loadUrl(String url, ImageView view, ImageOptions options, int loadingRes, int failRes) {
        load(url, view, options, loadingRes, failRes, null, null);
    }

    public void displayImage(String uri, ImageView view, ImageOptions options, int defaultRes) {
        load(uri, view, options, defaultRes, defaultRes, null, null);
    }

    /** A drawable resource into the view. */
    public void loadImage(int resId, ImageView view, ImageOptions options) {
        loadResource(resId, view, options);
    }

    public void displayImage(int resId, ImageView view, ImageOptions options) {
        loadResource(resId, view, options);
    }

    public void display(int resId, ImageView view, ImageOptions options) {
        loadResource(resId, view, options);
    }

    public void loadResource(int resId, ImageView view, ImageOptions options) {
        if (view == null) {
            return;
        }
        // Dropping the pending uri keeps an earlier load that finishes later from covering this
        // resource.
        forget(view);
        Bitmap b = resourceBitmap(view.getResources(), resId, options);
        if (b != null) {
            view.setImageBitmap(b);
        } else {
            // Reached when decoding gives null, for example a drawable that is no bitmap, or resId
            // 0.
            view.setImageResource(resId);
        }
    }

    /** A drawable resource as the background of any view. */
    public void loadBackground(int resId, View view, ImageOptions options) {
        if (view == null) {
            return;
        }
        // Backgrounds are not tracked in pending, so nothing is forgotten here.
        Bitmap b = resourceBitmap(view.getResources(), resId, options);
        if (b != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), b));
        } else {
            view.setBackgroundResource(resId);
        }
    }

    /** A picture already cached under key (no download), else defaultRes. */
    public void loadImageByKey(String key, ImageView view, ImageOptions options, int defaultRes) {
        if (view == null) {
            return;
        }
        forget(view);
        // The key is tried as given first, as putBitmap stores it, then as a uri at the options'
        // size.
        Bitmap b = key == null ? null : memory.get(key);
        if (b == null) {
            b = key == null ? null : memory.get(cacheKey(key, options));
        }
        if (b != null) {
            view.setImageBitmap(b);
        } else if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
    }

    // ---- cache access ----

    /** The picture of uri at the options' size if it is in the memory cache, else null. */
    public BitmapDrawable getBitmapDrawable(String uri, ImageOptions options) {
        // Only the size-qualified key is looked up. The result is null without an app context.
        Bitmap b = uri == null ? null : memory.get(cacheKey(uri, options));
        Context c = DebugConfig.getInstance().getAppContext();
        return b == null || c == null ? null : new BitmapDrawable(c.getResources(), b);
    }

    public BitmapDrawable getCachedDrawable(String uri, ImageOptions options) {
        return getBitmapDrawable(uri, options);
    }

    /** The resource resId scaled to width x height. */
    public BitmapDrawable getDefaultDrawable(int width, int height, int resId) {
        Context c = DebugConfig.getInstance().getAppContext();
        Bitmap b = resourceBitmap(c.getResources(), resId, new ImageOptions(width, height));
        if (b != null && width > 0 && height > 0) {
            // Sampling only gets the picture down to at least the asked size; this scales it to
            // exactly width x height.
            b = Bitmap.createScaledBitmap(b, width, height, true);
        }
        BitmapDrawable d = new BitmapDrawable(c.getResources(), b);
        d.setBounds(0, 0, width, height);
        return d;
    }

    public BitmapDrawable createDefaultDrawable(int width, int height, int resId) {
        return getDefaultDrawable(width, height, resId);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memory.put(key, bitmap);
        }
    }

    public void clearMemoryCache() {
        memory.evictAll();
    }

    // ---- bitmaps without a view ----

    /** Fetches url as a bitmap with the options' loader, processes it, and hands it over. */
    public void requestBitmap(final String url, final RequestOptions options, final BitmapProcessor processor,
                              final ResponseListener<Bitmap> listener, final ResponseErrorListener errorListener) {
        // Unlike view loads, this never waits on pause().
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A loader or timeout in the request options overrides the shared ones.
                    IoLoader l = options != null && options.getLoader() != null ? options.getLoader() : loader;
                    byte[] data = l.load(url, null, options != null ? options.getTimeout() : timeoutMs);
                    // An empty or undecodable body decodes to null and becomes a RequestError
                    // below.
                    Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (b == null) {
                        throw new RequestError(200, "not a picture: " + url);
                    }
                    // The processor runs on the worker thread, before the hop to the main thread.
                    final Bitmap result = processor == null ? b : processor.process(b);
                    // Both listeners are only ever called on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResponse(result);
                            }
                        }
                    });
                } catch (IOException | RuntimeException | RequestError e) {
                    // Every failure, including one thrown by the processor, reaches errorListener
                    // as a RequestError. Other exceptions are wrapped with code 0.
                    final RequestError error = e instanceof RequestError ? (RequestError) e
                            : new RequestError(0, "no picture from " + url + ": " + e, e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onErrorResponse(error);
                            }
                        }
                    });
                }
            }
        });
    }

    // ---- pausing ----

    /** No download starts until resume (a list is being flung). */
    public void pause() {
        synchronized (pauseLock) {
            // Only loads that have not passed waitIfPaused are held; one already decoding
            // finishes.
            paused = true;
        }
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            // notifyAll wakes every worker held in waitIfPaused, not just one.
            pauseLock.notifyAll();
        }
    }

    public boolean isPaused() {
        synchronized (pauseLock) {
            return paused;
        }
    }

    private void waitIfPaused() throws InterruptedException {
        synchronized (pauseLock) {
            // The loop rechecks after each wakeup, covering spurious wakeups and a pause that
            // comes again before the worker runs.
            while (paused) {
                pauseLock.wait();
            }
        }
    }

    // ---- the work ----

    static String cacheKey(String uri, ImageOptions options) {
        // The key is the uri plus the size key, so one uri at two sizes is cached twice. Null
        // options use the default options' size.
        return uri + "#" + (options == null ? ImageOptions.defaultOptions() : options).sizeKey();
    }

    private void forget(View view) {
        // WeakHashMap is not thread-safe, so every access holds its lock. A view that is collected
        // drops out by itself.
        synchronized (pending) {
            pending.remove(view);
        }
        if (view instanceof RecycleImageView) {
            ((RecycleImageView) view).setImageUri(null);
        }
    }

    private boolean stillWants(View view, String uri) {
        synchronized (pending) {
            // True only if the last uri registered for the view is this exact string; forget or a
            // later load makes it false.
            return uri.equals(pending.get(view));
        }
    }

    private void load(final String uri, final ImageView view, ImageOptions opts, final int loadingRes,
                      final int failRes, DisplayConfig config, final ImageLoadingListener listener) {
        if (view == null) {
            return;
        }
        final ImageOptions options = opts == null ? ImageOptions.defaultOptions() : opts;
        if (uri == null || uri.isEmpty()) {
            // Forgetting here stops an older load still running from landing after the fail
            // picture.
            forget(view);
            if (failRes != 0) {
                view.setImageResource(failRes);
            }
            if (listener != null) {
                listener.onLoadingFailed(uri, view, "empty uri");
            }
            return;
        }
        final String key = cacheKey(uri, options);
        synchronized (pending) {
            // Registered before the cache check, so even a cache hit supersedes an earlier load
            // still in flight.
            pending.put(view, uri);
        }
        if (view instanceof RecycleImageView) {
            ((RecycleImageView) view).setImageUri(uri);
        }
        Bitmap cached = memory.get(key);
        // A recycled bitmap from the cache is not shown; the picture is loaded again.
        if (cached != null && !cached.isRecycled()) {
            view.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoadingComplete(uri, view, cached);
            }
            return;
        }
        // loadingRes wins. Only without one does resetViewBeforeLoading clear the view; otherwise
        // the old picture stays until the result comes.
        if (loadingRes != 0) {
            view.setImageResource(loadingRes);
        } else if (config != null && config.resetViewBeforeLoading) {
            view.setImageDrawable(null);
        }
        // The worker uses the application context for assets, resources and the content resolver.
        final Context context = view.getContext().getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap b = null;
                String reason = null;
                try {
                    // Waiting comes before any reading, so a paused load does no work at all.
                    waitIfPaused();
                    b = decode(context, uri, options);
                    if (b == null) {
                        reason = "not a picture";
                    } else if (options.cacheInMemory) {
                        memory.put(key, b);
                    }
                } catch (InterruptedException e) {
                    // The interrupt flag is restored for the pool; the view takes the fail path.
                    Thread.currentThread().interrupt();
                    reason = "interrupted";
                } catch (IOException | RequestError | RuntimeException e) {
                    reason = String.valueOf(e);
                }
                final Bitmap bitmap = b;
                final String why = reason;
                if (why != null) {
                    LiveChannelLog.debug(TAG, "load of " + uri + " failed: " + why);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is dropped if the view has since been given another uri or
                        // forgotten.
                        if (!stillWants(view, uri)) {
                            return;
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onLoadingComplete(uri, view, bitmap);
                            }
                        } else {
                            if (failRes != 0) {
                                view.setImageResource(failRes);
                            }
                            if (listener != null) {
                                listener.onLoadingFailed(uri, view, why);
                            }
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(Context context, String uri, ImageOptions options) throws IOException, RequestError {
        String scheme = Uri.parse(uri).getScheme();
        byte[] data;
        if (scheme == null || scheme.equals("file")) {
            // A uri with no scheme goes to the loader as it is; a file uri goes with just its
            // path.
            data = loader.load(scheme == null ? uri : Uri.parse(uri).getPath(), null, timeoutMs);
        } else if (scheme.equals("assets")) {
            try (InputStream in = context.getAssets().open(uri.substring("assets://".length()))) {
                data = readAll(in);
            }
        } else if (scheme.equals("drawable")) {
            int resId = Integer.parseInt(uri.substring("drawable://".length()));
            return resourceBitmap(context.getResources(), resId, options);
        } else if (scheme.equals("content") || scheme.equals("android.resource")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
                if (in == null) {
                    // A null stream becomes an IOException, so the load is reported as failed.
                    throw new IOException("cannot open " + uri);
                }
                data = readAll(in);
            }
        } else {
            // http, https and any other scheme go to the loader.
            data = loader.load(uri, null, timeoutMs);
        }
        return decodeBytes(data, options);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The whole stream is read into memory in 8 KB chunks.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Bitmap decodeBytes(byte[] data, ImageOptions options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels. Unreadable data leaves
        // them at -1, so the sample stays 1 and the second decode gives null.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, options);
        return BitmapFactory.decodeByteArray(data, 0, data.length, o);
    }

    private Bitmap resourceBitmap(Resources res, int resId, ImageOptions options) {
        // Resource 0 means none. Callers fall back on null.
        if (resId == 0) {
            return null;
        }
        String key = cacheKey("res://" + resId, options);
        Bitmap b = memory.get(key);
        if (b != null) {
            return b;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, bounds);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, options);
        b = BitmapFactory.decodeResource(res, resId, o);
        // Null options count as caching.
        if (b != null && (options == null || options.cacheInMemory)) {
            memory.put(key, b);
        }
        return b;
    }

    /** The largest power of two that keeps the picture at least as big as asked. */
    static int sampleSize(int width, int height, ImageOptions options) {
        int sample = 1;
        // Any side that is zero or less, whether asked or read from the picture, means full size.
        if (options == null || options.width <= 0 || options.height <= 0 || width <= 0 || height <= 0) {
            return sample;
        }
        // The sample doubles while halving again still meets both sides. For 1000x800 to 200x200:
        // 2 gives 500x400, 4 gives 250x200, and 8 would give 125, so the result is 4.
        while (width / (sample * 2) >= options.width && height / (sample * 2) >= options.height) {
            sample *= 2;
        }
        return sample;
    }
}
