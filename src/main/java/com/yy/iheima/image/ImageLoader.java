package com.yy.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from local files into image views (album and gallery grids): decoded in the
 * background at about the size asked, turned by the given degrees, kept in the memory cache. While
 * a list flings the loading is paused.
 */
public class ImageLoader {
    private static ImageLoader instance;

    /**
     * At most two files are decoded at once.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<Runnable>();
    private boolean paused;

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(ImageView view, String path, int width, int height, boolean crop) {
        load(view, path, width, height, crop, 0);
    }

    public void loadImage(ImageView view, String path, int width, int height, boolean crop, int degree) {
        load(view, path, width, height, crop, degree);
    }

    public void load(ImageView view, String path, int width, int height, boolean crop) {
        load(view, path, width, height, crop, 0);
    }

    /** Shows the picture of a file in the view; the view keeps the path as its tag while loading. */
    public void load(final ImageView view, final String path, final int width, final int height, final boolean crop,
            final int degree) {
        if (view == null || path == null) {
            return;
        }
        // Size and rotation are part of the key, so one file asked for at two sizes is decoded and
        // cached twice.
        final String key = path + "#" + width + "x" + height + "@" + degree;
        // Tagged before the cache check, so a load still running for this view's earlier path sees
        // the tag has changed and does not show its picture.
        view.setTag(key);
        Bitmap cached = ImageCacheManager.getInstance().getMemoryCache().get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Clears the picture a reused view still shows from its last path.
        view.setImageDrawable(null);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height, degree);
                if (bitmap == null) {
                    return;
                }
                ImageCacheManager.getInstance().getMemoryCache().put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been bound to another path while the decode ran.
                        if (key.equals(view.getTag())) {
                            view.setScaleType(crop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        };
        // Checked under the lock so a pause or resume on another thread cannot lose the task.
        synchronized (waiting) {
            if (paused) {
                waiting.add(task);
                return;
            }
        }
        executor.execute(task);
    }

    /** Decodes at the largest power-of-two reduction still at least the size asked. */
    static Bitmap decode(String path, int width, int height, int degree) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Example: a 4000x3000 file asked for at 500x500 gets sample 4 and decodes to about
        // 1000x750. A size of zero or less keeps sample 1.
        while (width > 0 && height > 0 && opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // A fresh options object, so inJustDecodeBounds is off for the real decode.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap != null && degree % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    public void pause() {
        synchronized (waiting) {
            paused = true;
        }
    }

    /** Starts the loads held back while paused. */
    public void resume() {
        List<Runnable> tasks;
        synchronized (waiting) {
            paused = false;
            tasks = new ArrayList<Runnable>(waiting);
            waiting.clear();
        }
        for (Runnable task : tasks) {
            executor.execute(task);
        }
    }
}
