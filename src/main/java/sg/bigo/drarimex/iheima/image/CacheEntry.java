/*
 * Holds one memory-cache value for ImageMemoryCache: a Bitmap for BitmapCacheEntry or an
 * AnimatedImageSpan for GifCacheEntry. The LruCache sizes each entry in kilobytes through getSize.
 */
package sg.bigo.drarimex.iheima.image;

import android.graphics.Bitmap;
import android.os.Build;

import sg.bigo.drarimex.iheima.animation.AnimatedImageSpan;

/**
 * abstract cache data entry holding either a bitmap or gif data.
 */
abstract class CacheEntry {
    protected String key;
    
    protected Bitmap bitmap;
    protected AnimatedImageSpan gifData;
    
    public void setKey(String key) {
        this.key = key;
    }
    
    public void setGifData(AnimatedImageSpan gifData) {
        // Releases the previous span only when a different one replaces it; setting the same
        // instance again keeps it alive.
        if (this.gifData != null && this.gifData != gifData) {
            this.gifData.release();
        }
        this.gifData = gifData;
    }
    
    public AnimatedImageSpan getGifData() {
        return gifData;
    }
    
    public void setBitmap(Bitmap bitmap) {
        // The old bitmap is recycled when replaced by a different one. Any other holder of that
        // old bitmap can no longer draw it afterwards.
        if (this.bitmap != null && this.bitmap != bitmap) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }
    
    public Bitmap getBitmap() {
        return this.bitmap;
    }
    
    public abstract int getSize();
    
    public static class GifCacheEntry extends CacheEntry {
        @Override
        public int getSize() {
            // Converts the span's memory size from bytes to whole kilobytes, so anything under
            // 1024 bytes counts as 0.
            return gifData != null ? gifData.getMemorySize() / 1024 : 0;
        }
    }
    
    public static class BitmapCacheEntry extends CacheEntry {
        @Override
        public int getSize() {
            int size = 0;
            if (bitmap != null) {
                // Byte count in kilobytes, truncated. For example, a 100x100 ARGB_8888 bitmap has
                // 400 row bytes times 100 rows, or 40000 bytes, which gives 39. Older APIs lack
                // getByteCount, so rows times height is used there.
                size = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getByteCount() / 1024 : (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            }
            return size;
        }
    }
}
