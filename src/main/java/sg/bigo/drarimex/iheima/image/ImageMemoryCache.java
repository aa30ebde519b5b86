/*
 * Memory LRU cache used by the generic image loader. It stores plain bitmaps and animated gif
 * spans side by side as CacheEntry values. Both kinds share one size budget, measured in kilobytes
 * through CacheEntry.getSize. Gif entries live under the url plus a ".gif" suffix, so a bitmap and
 * a gif for the same url do not collide. The short-named methods at the end delegate to the main
 * ones.
 */
package sg.bigo.drarimex.iheima.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import sg.bigo.drarimex.iheima.animation.AnimatedImageSpan;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

import com.android.volley.toolbox.ImageLoader;

/**
 * memory image cache for common images and gif data.
 */
public class ImageMemoryCache implements ImageLoader.ImageCache {
	/**
	 * maxSize and every entry size are in kilobytes. An entry of 0 KB, such as a tiny gif, costs
	 * nothing against the budget.
	 */
	private LruCache<String, CacheEntry> cache;

	@SuppressLint("NewApi")
	public ImageMemoryCache(Context context, int maxSize) {
		cache = new LruCache<String, CacheEntry>(maxSize) {
			@Override
			protected int sizeOf(String key, CacheEntry value) {
				return sizeOfEntry(key, value);
			}

			protected int sizeOfEntry(String key, CacheEntry value) {
				return value.getSize();
			}
		};
	}
	
	/**
	 * A null key returns null without touching the cache, because LruCache rejects null keys.
	 */
	private CacheEntry getEntry(String key) {
        return key != null ? cache.get(key) : null;
    }
    
	@Override
	public Bitmap getBitmap(String key) {
        CacheEntry entry = getEntry(key); 
		return entry != null ? entry.getBitmap() : null;
	}

	/**
	 * Each put wraps the bitmap in a new entry and replaces whatever the key held, so the latest
	 * bitmap wins. A null bitmap is ignored.
	 */
	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		if (bitmap != null) {
		    CacheEntry.BitmapCacheEntry entry = new CacheEntry.BitmapCacheEntry();
		    entry.setKey(key);
		    entry.setBitmap(bitmap);
			cache.put(key, entry);
		}
	}
	
	public AnimatedImageSpan getGif(String url) {
	    // Looks up the suffixed key, so getGif("a.png") reads the entry stored under "a.png.gif".
	    CacheEntry entry = getEntry(url + ".gif");
        return entry != null ? entry.getGifData() : null;
	}
	
	/**
	 * Returns the span passed in, null included. Callers can wrap a freshly decoded span in this
	 * call and keep using the result.
	 */
	public AnimatedImageSpan putGif(String url, AnimatedImageSpan span) {
	    if (span != null) {
	        url += ".gif";
	        CacheEntry.GifCacheEntry entry = new CacheEntry.GifCacheEntry();
	        entry.setKey(url);
            entry.setGifData(span);
            cache.put(url, entry);
	    }
	    return span;
	}

	public void releaseCache() {
	    LevelLogUtil.info("xhalo-app", "##releasing image cache,cur size:" + cache.size());
	    cache.evictAll();
	}
	
	/**
	 * Shrinks the cache to half of its current total. At 3000 KB it evicts least-recently-used
	 * entries until 1500 KB or less remain.
	 */
	public void trimCache() {
	    LevelLogUtil.info("xhalo-app", "##triming image cache,cur size:" + cache.size());
	    cache.trimToSize(cache.size() / 2);
	}
	

	// ---- the names the screens use ----

	public Bitmap get(String key) {
		return getBitmap(key);
	}

	public void put(String key, Bitmap bitmap) {
		putBitmap(key, bitmap);
	}

	/**
	 * Overload that stores a gif span; it differs from put(String, Bitmap) only by argument type.
	 */
	public AnimatedImageSpan put(String url, AnimatedImageSpan span) {
		return putGif(url, span);
	}

	public AnimatedImageSpan getAnimatedImageSpan(String url) {
		return getGif(url);
	}
}
