/*
 * Decodes data given as an integer drawable resource id into a bitmap downsampled toward the
 * requested size. Decoding takes two passes: bounds only, then a power-of-two sample size, then,
 * on Honeycomb or newer, a mutable bitmap from the cache to decode into. The first decode that
 * throws sets decodeFailed, and every later processBitmap call then returns null without decoding.
 */
package com.yy.iheima.chat.call.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;

public class BitmapResizer extends BackgroundImageLoader {

    protected int reqWidth;
    protected int reqHeight;

    public BitmapResizer(Context context, int width, int height) {
        super(context);
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        reqWidth = width;
        reqHeight = height;
    }

    /**
     * When a live cache already exists, its parameters are reused and percent is ignored.
     */
    public void setMemCacheSizePercent(Context context, float percent) {
        BitmapCache.CacheParams params = BitmapCache.getParams();
        if (params == null) {
            params = new BitmapCache.CacheParams();
            params.setMemCacheSizePercent(context, percent);
        }
        super.setCacheParams(params);
    }

    private Bitmap decodeResource(int id) {
        if (DebugFlags.enabled) {
            BaseLogger.debug("BackgroundResizer", "processBitmap - " + id);
        }
        Bitmap bitmap = null;
        try {
            bitmap = decodeSampledBitmap(resources, id, reqWidth, reqHeight, getMemCache());
        } catch (Throwable tr) {
            BaseLogger.warn("BackgroundResizer", "processBitmap:" + tr.getMessage());
            decodeFailed = true;
        }
        return bitmap;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        Bitmap bitmap = null;
        if (decodeFailed) {
            // A previous decode failed, so no further decoding is attempted
            if (DebugFlags.enabled) {
                BaseLogger.debug("BackgroundResizer", "refuse decode Bitmap - " + data);
            }
        } else {
            // Integer.parseInt sits outside the try, so a key that is not a number throws
            // NumberFormatException here.
            int id = Integer.parseInt(String.valueOf(data));
            bitmap = decodeResource(id);
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(Resources res, int id, int reqWidth, int reqHeight, BitmapCache cache) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        if (BitmapCache.SdkVersion.supportsHoneycomb()) {
            // Must follow the inSampleSize assignment, because canReuse sizes the candidate from
            // the sampled dimensions.
            applyReusableBitmap(options, cache);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, id, options);
    }

    @TargetApi(11)
    private static void applyReusableBitmap(BitmapFactory.Options options, BitmapCache cache) {
        // Mutable output lets this bitmap later serve as an inBitmap target once evicted.
        options.inMutable = true;
        if (cache != null) {
            Bitmap inBitmap = cache.getReusableBitmap(options);
            if (inBitmap != null) {
                options.inBitmap = inBitmap;
            }
        }
    }

    /**
     * Returns a power of two of at least 1. Example: 400x400 source, 100x100 target. The first
     * loop gives 2. Then 40000 pixels against a cap of 20000 halves once, giving 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image within both bounds keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }

            // Keep halving while the total pixel count still exceeds twice the requested area.
            long totalPixels = width * height / (inSampleSize * inSampleSize);
            // For a 100x100 request the cap is 20000 pixels; each halving of both sides divides
            // the pixel count by 4.
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 4;
                inSampleSize *= 2;
            }
        }

        if (DebugFlags.enabled) {
            BaseLogger.debug("BackgroundResizer", "calculateInSampleSize - " + inSampleSize);
        }
        return inSampleSize;
    }
}
