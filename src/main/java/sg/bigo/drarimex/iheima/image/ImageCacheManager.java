package sg.bigo.drarimex.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ImageCacheManager {
	private static ImageCacheManager instance;
	
	private ImageMemoryCache imageCache;//generic image cache
	private AvatarMemoryCache avatarCache;
	private RequestQueue requestQueue;
	private YYImageLoader imageLoader;
	private YYImageLoader avatarLoader;
	
	//a image loader with no cache
	private YYImageLoader noCacheLoader;
	
	/**
	 * Lazy creation without synchronization. It assumes the first call is made from a single
	 * thread.
	 */
	public static ImageCacheManager getInstance() {
		if (instance == null) {
		    instance = new ImageCacheManager();
		}
		return instance;
	}
	
	private ImageCacheManager() {
	    
	}
	
	/**
	 * A null context leaves every cache and loader null. Getters then return null and release()
	 * fails on the caches.
	 */
	public void init(Context context) {
	    if (context != null) {
    	    // Works in KB: a 256MB heap gives 262144 KB, a cacheSize of 32768, about 10922 for
    	    // images, and avatars capped at 2048 KB.
    	    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    	    final int cacheSize = maxMemory / 8;// set the memory cache to have 1/8th of the available app memory.
    	    avatarCache = new AvatarMemoryCache(context, Math.min(cacheSize / 3, 2048));
    	    imageCache = new ImageMemoryCache(context, cacheSize / 3);
    	    
    	    requestQueue = Volley.newRequestQueue(context);
    	    imageLoader = new YYImageLoader(requestQueue, imageCache);
    	    avatarLoader = new YYImageLoader(requestQueue, avatarCache, YYImageLoader.TYPE_CIRCLE);
    	    noCacheLoader = new YYImageLoader(requestQueue, new NoopImageCache());// no cache image loader
	    }
	}
	
	public AvatarMemoryCache getAvatarCache() {
	    return avatarCache;
	}
	
	public ImageMemoryCache getImageCache() {
        return imageCache;
    }
	
	public YYImageLoader getImageLoader() {
		return imageLoader;
	}

	public YYImageLoader getLoader() {
		return imageLoader;
	}
	
	public YYImageLoader getNoCacheLoader() {
        return noCacheLoader;
    }
	
	public YYImageLoader getAvatarLoader() {
	    return avatarLoader;
	}

	/** The avatar cache, which also holds the combined group avatars keyed by group id. */
	public AvatarMemoryCache getBitmapCache() {
	    return avatarCache;
	}
	
	public RequestQueue getRequestQueue() {
	    return requestQueue;
	}
	
	/**
	 * cancels all pending requests and empties the memory caches.
	 */
	public void release() {
	    if (instance != null) {
    	    if (requestQueue != null) {
    	        requestQueue.cancelAll(new CancelAllFilter(this));
    	    }
    	    
            // Needs init to have run with a non-null context, or these fields are null.
            avatarCache.releaseCache();
            imageCache.releaseCache();
	    }
	}
	
	private static class NoopImageCache implements ImageLoader.ImageCache {

        @Override
        public Bitmap getBitmap(String url) {
            return null;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // nothing is kept: this loader always asks the network
        }
	    
	}
	
}
