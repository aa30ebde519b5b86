/*
 * Loads a drawable for a data key into a view's background off the UI thread, checking a shared
 * memory cache first. On a miss it installs a placeholder-coloured AsyncDrawable that weakly
 * points at the worker task, so the view's own background records which task owns it.
 * cancelPotentialWork and getAttachedView compare against that link to drop stale work when a view
 * is rebound to another key. The worker waits while pauseWork is set, calls the subclass's
 * processBitmap, caches the result and fades it in on the UI thread. Without setCacheParams,
 * memCache stays null and every load decodes again.
 */
package com.yy.iheima.chat.call.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.DebugFlags;

import java.lang.ref.WeakReference;

/**
 * Async background image loader
 */
public abstract class BackgroundImageLoader {

	/**
	 * Shared instance from BitmapCache.getInstance, null until setCacheParams runs; every use
	 * checks for null.
	 */
	private BitmapCache memCache;
    /**
     * Holds a resolved colour value, not a resource id; it is 0 until setPlaceholderColor is
     * called.
     */
    private int placeholderColor;
    private boolean fadeEnabled = true;
    private boolean cancelled = false;
    protected Resources resources;
    /**
     * While true, workers block in doInBackground on pauseLock until they are cancelled or
     * notified.
     */
    protected boolean pauseWork = false;
    private final Object pauseLock = new Object();
    /**
     * Set by subclasses; when true, onPostExecute still tags the view even though no drawable was
     * produced.
     */
    protected boolean decodeFailed = false;

    protected BackgroundImageLoader(Context context) {
    	this.resources = context.getResources();
    }

    /**
     * Cache lookups and stores both use String.valueOf(data) as the key; null data is ignored. A
     * hit is applied synchronously, and a miss starts a task only if the view isn't already
     * loading the same key.
     */
    public void loadImage(Object data, View imageView) {
        if (data == null) {
            return;
        }
		BitmapDrawable value = null;
		if (memCache != null) {
			value = memCache.get2(String.valueOf(data));
		}

		if (value != null) {
			// Bitmap found in memory cache
			imageView.setTag(data);
            RecyclingFrameLayout.setViewBackground(imageView, value);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(data, imageView);
			// The placeholder is also the view-to-task link, so it must be the background before
			// the task runs, or getAttachedView would return null and the task would skip
			// decoding.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(placeholderColor, task);
            RecyclingFrameLayout.setViewBackground(imageView, asyncDrawable);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
    }

    public void setPlaceholderColor(int color) {
        // The argument is a colour resource id, resolved once here.
        placeholderColor = resources.getColor(color);
    }

	public void setCacheParams(BitmapCache.CacheParams cacheParams) {
		memCache = BitmapCache.getInstance(cacheParams);
	}

	protected BitmapCache getMemCache() {
		return memCache;
	}

    /**
     * Runs on a background thread; returning null leaves the placeholder in place.
     */
    protected abstract Bitmap processBitmap(Object data);

    private class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
        private Object imageKey;
        /**
         * Weak, so a pending task does not keep a detached view alive.
         */
        private final WeakReference<View> imageViewRef;

        public BitmapWorkerTask(Object data, View view) {
            imageKey = data;
            imageViewRef = new WeakReference<View>(view);
        }

        @Override
        protected String getTaskName() {
            return toString();
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {
            if (DebugFlags.enabled) {
                BaseLogger.debug("BackgroundWorker", "doInBackground - starting work");
            }

			BitmapDrawable drawable = null;
			final String dataString = String.valueOf(imageKey);
			Bitmap bitmap = null;

            // Woken by notifyAll in onCancelled; an interrupt is swallowed and the loop re-checks
            // both conditions.
            synchronized (pauseLock) {
                while (pauseWork && !isCancelled()) {
                    try {
                    	pauseLock.wait();
                	} catch (InterruptedException ex) {
                		// Ignore
                	}
                }
            }

            // Decoding is skipped when the task was cancelled or the view has been rebound to
            // another task, because getAttachedView then returns null.
            if (bitmap == null && !isCancelled() && getAttachedView() != null && !cancelled) {
                bitmap = processBitmap(imageKey);
            }

            if (bitmap != null) {
                if (BitmapCache.SdkVersion.supportsHoneycomb()) {
                    drawable = new BitmapDrawable(resources, bitmap);
                } else {
                    drawable = new RecyclingBitmapDrawable(resources, bitmap);
                }

                // Stored from the background thread under the same string key that loadImage looks
                // up.
                if (memCache != null) {
					memCache.put(dataString, drawable);
				}
			}

            if (DebugFlags.enabled) {
                BaseLogger.debug("BackgroundWorker", "doInBackground - finished work");
            }

			return drawable;
		}

        @Override
        protected void onPostExecute(BitmapDrawable value) {
            // A cancelled task shows nothing, though its drawable may already have been cached
            // above.
            if (isCancelled() || cancelled) {
                value = null;
            }

			View imageView = getAttachedView();
			if (value != null && imageView != null) {
				if (DebugFlags.enabled) {
					BaseLogger.debug("BackgroundWorker", "onPostExecute - setting bitmap");
				}
				BackgroundImageLoader.this.setImageWithFade(imageView, value);
			}

            // The tag changes only when a drawable was applied or the subclass flagged a decode
            // failure; otherwise it keeps the previous key.
            if (imageView != null && (value != null || decodeFailed)) {
                imageView.setTag(imageKey);
            }
        }

        @Override
        protected void onCancelled(BitmapDrawable value) {
            super.onCancelled(value);
			// Wakes paused workers so cancelled ones can leave the wait loop and finish.
			synchronized (pauseLock) {
				pauseLock.notifyAll();
			}
        }

        private View getAttachedView() {
        	View imageView = imageViewRef.get();
        	final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
            // Identity check: the view is returned only while its background still points at this
            // task.
            return this == bitmapWorkerTask ? imageView : null;
        }
    }

    /**
     * No-op when the background is not an AsyncDrawable or its task has already been collected.
     */
    public static void cancelWork(View imageView) {
        final BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            task.cancel(true);
            if (DebugFlags.enabled) {
                BaseLogger.debug("BackgroundWorker", "cancelWork - cancelled work for " + task.imageKey);
            }
        }
    }

    /**
     * Returns true when new work should start. Example: a view bound to a task for key 5 asked for
     * key 7 has that task cancelled and gets true; asked for key 5 again, it gets false and the
     * running task is kept.
     */
    public static boolean cancelPotentialWork(Object data, View imageView) {
        boolean should = true;
		final BitmapWorkerTask task = getBitmapWorkerTask(imageView);
		if (task != null) {
            final Object taskKey = task.imageKey;
            if (taskKey == null || !taskKey.equals(data)) {
                task.cancel(true);
                if (DebugFlags.enabled) {
                    BaseLogger.debug("BackgroundWorker", "cancelPotentialWork - cancelled work for " + data);
                }
            } else {
                // Same work is already in progress
                should = false;
            }
        }
        return should;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(View imageView) {
       	if (imageView != null) {
       		final Drawable drawable = imageView.getBackground();
       		if (drawable instanceof AsyncDrawable) {
       			final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
       			return asyncDrawable.getBitmapWorkerTask();
        	}
       	}
       	return null;
    }

	private static class AsyncDrawable extends ColorDrawable {
		/**
		 * Once the task is collected, the view counts as having no pending work.
		 */
		private final WeakReference<BitmapWorkerTask> workerRef;

		public AsyncDrawable(int color, BitmapWorkerTask workerTask) {
			super(color);
			workerRef = new WeakReference<BitmapWorkerTask>(workerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return workerRef.get();
		}
	}

    /**
     * Cross-fades over 20 ms from the current background, usually the placeholder, to the new
     * drawable; with fading off it swaps directly.
     */
    private void setImageWithFade(View imageView, Drawable drawable) {
        if (fadeEnabled) {
            final Drawable underDrawable;
            Drawable background = imageView.getBackground();
            if (background != null) {
                // Use the existing background as the underlay Drawable
                underDrawable = background;
            } else {
                // Otherwise use the placeholder color
                underDrawable = new ColorDrawable(placeholderColor);
            }

            final TransitionDrawable td = new TransitionDrawable(new Drawable[]{underDrawable, drawable});
            RecyclingFrameLayout.setViewBackground(imageView, td);
            td.startTransition(20);
        } else {
        	RecyclingFrameLayout.setViewBackground(imageView, drawable);
        }
    }

	/**
	 * Clears the memory cache associated with this loader.
	 */
	protected void clearMemCache() {
		if (memCache != null) {
			memCache.clearMemory();
		}
	}

	/**
	 * Clears the caches used by this loader in the background.
	 */
	protected class CacheClearTask extends AsyncTask<Object, Void, Void> {
		@Override
        protected String getTaskName() {
			return toString();
		}

		@Override
        protected Void doInBackground(Object... params) {
			// Only code 0 does anything, clearing the memory cache; other integers are ignored,
			// and a non-Integer argument throws ClassCastException.
			switch ((Integer)params[0]) {
				case 0:
					clearMemCache();
					break;
			}
			return null;
		}
	}
	
	public void clearCacheInBackground() {
		new CacheClearTask().execute(0);
	}
}
