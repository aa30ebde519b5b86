package sg.bigo.drarimex.iheima.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

import com.android.volley.toolbox.ImageLoader;

/**
 * Use android support library to implement memory image cache.usually be used
 * for user's avatar.
 *
 */
public class AvatarMemoryCache implements ImageLoader.ImageCache {
	private LruCache<String, Bitmap> cache;
    private Context context;
    
	@SuppressLint("NewApi")
	public AvatarMemoryCache(Context context, int maxSize) {
	    this.context = context;
		cache = new LruCache<String, Bitmap>(maxSize){
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return sizeOfBitmap(key, value);
			}
			
			protected int sizeOfBitmap(String key, Bitmap value) {
				int nbytes;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					nbytes = value.getByteCount();
				} else{
					nbytes = value.getRowBytes() * value.getHeight();
				}
				return nbytes / 1024;
			}
		};
	}

	@Override
	public Bitmap getBitmap(String key) {
		return key != null ? cache.get(key) : null;
	}

	/**
	 * The first bitmap stored under a key wins. A later put keeps the cached one and does not
	 * replace it. A null key reaches getBitmap, which returns null, and then cache.put.
	 */
	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		if (getBitmap(key) == null && bitmap != null) {
		    cache.put(key, bitmap);
		}
	}
	
	/**
	 * Unlike putBitmap, this always overwrites the existing entry.
	 */
	public void putAvatar(String key, Bitmap bitmap) {
	    cache.put(key, bitmap);
	}
	
	public void removeAvatar(String key) {
	    cache.remove(key);
	}

	public void releaseCache() {
	    LevelLogUtil.info("xhalo-app", "##releasing avatar cache,cur size:" + cache.size());
	    cache.evictAll();
    }
	
	public void trimCache() {
	    LevelLogUtil.info("xhalo-app", "##triming avatar cache,cur size:" + cache.size());
	    cache.trimToSize(cache.size() / 2);
	}

	// ---- the names the screens use ----

	public Bitmap get(String key) {
		return getBitmap(key);
	}

	public void put(String key, Bitmap bitmap) {
		putAvatar(key, bitmap);
	}

	public void remove(String key) {
		removeAvatar(key);
	}

	public void evict(String key) {
		removeAvatar(key);
	}
}
