package com.duowan.mobile.gamecenter.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the game centre's pictures (icons, ads, screenshots) into image views through Volley, with
 * the last pictures kept in memory. A view shows its default picture until its picture arrives; a
 * view given a new address drops the request for its old one. Call on the main thread.
 */
public class ImageLoader {
	/**
	 * Counts decoded pixels, not file sizes: see sizeOf.
	 */
	private static final int MEMORY_CACHE_BYTES = 4 * 1024 * 1024;
	private static ImageLoader instance;

	private final com.android.volley.toolbox.ImageLoader loader;
	/**
	 * Weak keys let a discarded view be collected together with its entry. Not synchronized, hence
	 * the main-thread rule.
	 */
	private final Map<ImageView, com.android.volley.toolbox.ImageLoader.ImageContainer> requests =
			new WeakHashMap<ImageView, com.android.volley.toolbox.ImageLoader.ImageContainer>();

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the singleton references no activity.
			instance = new ImageLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	private ImageLoader(Context context) {
		RequestQueue queue = Volley.newRequestQueue(context);
		loader = new com.android.volley.toolbox.ImageLoader(queue, new MemoryCache());
	}

	/** Shows the picture at url in the view; defaultRes (none when not above 0) meanwhile. */
	public void displayImage(String url, final ImageView view, final int defaultRes) {
		if (view == null) {
			return;
		}
		// Cancelling the old request keeps a late answer for a previous address from overwriting a
		// reused view's new picture.
		com.android.volley.toolbox.ImageLoader.ImageContainer old = requests.remove(view);
		if (old != null) {
			old.cancelRequest();
		}
		if (defaultRes > 0) {
			view.setImageResource(defaultRes);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		com.android.volley.toolbox.ImageLoader.ImageContainer container = loader.get(url,
				new com.android.volley.toolbox.ImageLoader.ImageListener() {
					@Override
					public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response,
							boolean isImmediate) {
						// On an immediate call for an uncached picture the bitmap is null, so the
						// default stays until the real answer.
						if (response.getBitmap() != null) {
							view.setImageBitmap(response.getBitmap());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (defaultRes > 0) {
							view.setImageResource(defaultRes);
						}
					}
				});
		requests.put(view, container);
	}

	/** Pictures kept in memory, counted by their bytes. */
	private static class MemoryCache extends LruCache<String, Bitmap> implements
			com.android.volley.toolbox.ImageLoader.ImageCache {
		MemoryCache() {
			super(MEMORY_CACHE_BYTES);
		}

		@Override
		protected int sizeOf(String key, Bitmap value) {
			// For example, a 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts 40000 bytes.
			return value.getRowBytes() * value.getHeight();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
