// Stand-in for the BlurBehind library (com.faradaj.blurbehind; the app bundled a changed copy under shrunk names, named here as the library names it), which no registry serves: blurs a bitmap off the main thread.
package com.faradaj.blurbehind;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.faradaj.blurbehind.util.Blur;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blurs bitmaps on a worker thread and hands the result to a callback on the main thread.
 */
public final class BlurBehind {
    private static final BlurBehind INSTANCE = new BlurBehind();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BlurBehind() {
    }

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    /**
     * Scales the bitmap to width x height, blurs it with the radius, lays the filter colour over
     * it unless it is 0, and gives the result to the callback.
     */
    public void execute(Context context, final Bitmap bitmap, final int width, final int height, final OnBlurCompleteListener callback,
            final int radius, final int filterColor) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = blur(bitmap, width, height, radius, filterColor);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBlurComplete(result);
                    }
                });
            }
        });
    }

    static Bitmap blur(Bitmap bitmap, int width, int height, int radius, int filterColor) {
        Bitmap source = bitmap;
        if (width > 0 && height > 0 && (width != bitmap.getWidth() || height != bitmap.getHeight())) {
            source = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        Bitmap result = Blur.blur(source, radius);
        if (filterColor != 0) {
            new Canvas(result).drawColor(filterColor);
        }
        return result;
    }
}
