package com.yy.iheima.chat.call.view;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * One process-wide memory cache, held weakly. It is rebuilt with the next caller's params if it
 * was collected.
 */
public class BitmapCache {

    private static WeakReference<BitmapCache> instanceRef = null; 

    private LruCache<String, BitmapDrawable> memoryCache;
    Set<SoftReference<Bitmap>> reusableBitmaps;
    private CacheParams params;

    private BitmapCache(CacheParams cacheParams) {
        initCache(cacheParams);
    }

    public static CacheParams getParams() {
        if (instanceRef == null) {
            return null;
        }

        BitmapCache cache = instanceRef.get();
        return cache == null ? null : cache.params;
    }

    /**
     * cacheParams are used only when a new instance is created. Otherwise they are ignored.
     */
    public static BitmapCache getInstance(CacheParams cacheParams) {
        BitmapCache cache;
        if (instanceRef == null) {
            cache = null;
        } else {
            cache = instanceRef.get();
        }
        if (cache == null) {
            cache = new BitmapCache(cacheParams);
            instanceRef = new WeakReference<BitmapCache>(cache);
        }
        return cache;
    }

    private void initCache(CacheParams cacheParams) {
        params = cacheParams;
        // With memory caching off, memoryCache and reusableBitmaps stay null, and put/get do
        // nothing.
        if (params.memCacheEnabled) {
            if (DebugFlags.enabled) {
                BaseLogger.debug("BackgroundCache", "Memory cache created (size = " + params.maxSize + ")");
            }

            // On Honeycomb or newer, keep a set of bitmaps that can be reused
            if (SdkVersion.supportsHoneycomb()) {
                // setup reuseable bitmap set
                reusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>(cacheParams.compressQuality));
            }

            // maxSize is in kilobytes, matching sizeOf.
            memoryCache = new LruCache<String, BitmapDrawable>(params.maxSize) {

                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    int bitmapSize = 0;
                    if (value != null) {
                        Bitmap bitmap = value.getBitmap();

                        if (SdkVersion.supportsKitKat()) {
                            bitmapSize = bitmap.getAllocationByteCount();
                        } else {
                            if (SdkVersion.supportsHoneycombMR1()) {
                                bitmapSize = bitmap.getByteCount();
                            } else {
                                // Pre HC-MR1
                                bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
                            }
                        }
                    }
                    // Size in KB with integer division. Example: 100x100 ARGB_8888 = 40000 bytes =
                    // 39. Bitmaps under 1024 bytes count as 0.
                    return bitmapSize / 1024;
                }

                @Override
                protected void entryRemoved(boolean evicted, String key,
                        BitmapDrawable oldValue, BitmapDrawable newValue) {
                    // Runs on eviction, replacement, and evictAll. Plain bitmaps go to the reuse
                    // set on Honeycomb and later.
                    if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
                        // The removed entry is a recycling drawable, so notify it that it has been removed from the memory cache
                        ((RecyclingBitmapDrawable) oldValue).onRemovedFromCache(key, newValue);
                    } else {
                        // The removed entry is a standard BitmapDrawable
                        if (SdkVersion.supportsHoneycomb()) {
                            // We're running on Honeycomb or later, so add the bitmap
                            // to a SoftReference set for possible use with inBitmap later
                            reusableBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
                        }
                    }
                }
            };
        }
    }

    /**
     * Null key, null data, or a disabled cache makes this do nothing.
     */
    public void put(String key, BitmapDrawable data) {
        if (key != null && data != null && memoryCache != null) {
            if (RecyclingBitmapDrawable.class.isInstance(data)) {
                // The entry is a recycling drawable, so notify it that it has been added into the memory cache
                ((RecyclingBitmapDrawable)data).setIsCached(true);
            }

            memoryCache.put(key, data);
        }
    }

    public BitmapDrawable get2(String key) {
        BitmapDrawable BitmapDrawable = null;
        if (memoryCache != null) {
            BitmapDrawable = memoryCache.get(key);
		}

        if (DebugFlags.enabled && BitmapDrawable != null) {
            BaseLogger.debug("BackgroundCache", "Memory cache hit");
        }
        return BitmapDrawable;
    }

    /**
     * @param options - BitmapFactory.Options with out* options populated
     * @return Bitmap that can be used for inBitmap
     */
    protected Bitmap getReusableBitmap(BitmapFactory.Options options) {
        // Manual lock needed: iterating a synchronizedSet is not atomic on its own.
        if (reusableBitmaps != null && !reusableBitmaps.isEmpty()) {
            synchronized (reusableBitmaps) {
                final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
                Bitmap item;

                while (iterator.hasNext()) {
                	item = iterator.next().get();

                    if (item != null && item.isMutable()) {
                        if (canReuse(item, options)) {
                            // Removed before returning, so one bitmap is handed to only one
                            // decode.
                            iterator.remove();
                            return item;
                        }
                    } else {
                        // Remove from reusable set so it can be garbage collected
                        iterator.remove();
                    }
                }
            }
        }
        return null;
    }

    public void clearMemory() {
        if (memoryCache != null) {
        	if (DebugFlags.enabled) {
        		BaseLogger.debug("BackgroundCache", "Memory cache:" + memoryCache);
        	}
        	// Each evicted entry goes through entryRemoved, which feeds the reuse set.
        	memoryCache.evictAll();
        	if (DebugFlags.enabled) {
        		BaseLogger.debug("BackgroundCache", "Memory cache cleared");
        	}
		}
    }

    /**
     * @param candidate - Bitmap to check
     * @param targetOptions - Options that have the out* value populated
     * @return true if candidate can be reused
     */
    @TargetApi(19)
    private static boolean canReuse(Bitmap candidate, BitmapFactory.Options targetOptions) {
        // Before KitKat, reuse needs the same dimensions and an inSampleSize of 1.
        if (!SdkVersion.supportsKitKat()) {
            // On earlier versions, the dimensions must match exactly and the inSampleSize must be 1
            return candidate.getWidth() == targetOptions.outWidth
                    && candidate.getHeight() == targetOptions.outHeight
                    && targetOptions.inSampleSize == 1;
        }

        // From KitKat onward the candidate can be reused if the new bitmap's byte size is no larger than the candidate's allocation byte count.
        int width = targetOptions.outWidth / targetOptions.inSampleSize;
        int height = targetOptions.outHeight / targetOptions.inSampleSize;
        int byteCount = width * height * bytesPerPixel(candidate.getConfig());
        return byteCount <= candidate.getAllocationByteCount();
    }

    /**
     * Return the byte usage per pixel of a bitmap based on its configuration.
     * @param config The bitmap configuration.
     * @return The byte usage per pixel.
     */
    private static int bytesPerPixel(Bitmap.Config config) {
        // Unlisted configs count as 1 byte per pixel.
        int bytesPerPixel = 2;
        if (config == Bitmap.Config.ARGB_8888) {
            bytesPerPixel = 4;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            bytesPerPixel = 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        } else {
            bytesPerPixel = 1;
        }
        return bytesPerPixel;
    }

    @TargetApi(19)
    public static int getBitmapSize(BitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();
        int allocationByteCount;
        if (SdkVersion.supportsKitKat()) {
            allocationByteCount = bitmap.getAllocationByteCount();
        } else if (SdkVersion.supportsHoneycombMR1()) {
            allocationByteCount = bitmap.getByteCount();
        } else {
            // Pre HC-MR1
            allocationByteCount = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return allocationByteCount;
    }

    public static class CacheParams {
        public byte compressQuality = 3;
        /**
         * Default is 4096 KB when setMemCacheSizePercent is not called.
         */
        public int maxSize = 1024 * 4;
        public boolean memCacheEnabled = true;

        public void setMemCacheSizePercent(Context context, float percent) {
            // Range is inclusive. Example: 0.25 with a 64 MB memory class gives 0.25*1024*64 =
            // 16384 KB.
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.01 and 0.8 (inclusive)");
            }
            maxSize = Math.round(percent * 1024f * 
                    ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass());
            if (DebugFlags.enabled) {
                BaseLogger.debug("BackgroundCache", "memory - " + maxSize);
            }
        }
    }

    static class SdkVersion {

        public static boolean supportsHoneycomb() {
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
        }

        public static boolean supportsHoneycombMR1() {
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
        }

        public static boolean supportsJellyBean() {
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
        }

        public static boolean supportsKitKat() {
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
        }
    }
}
