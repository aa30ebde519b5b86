/*
 * Keeps contact photos in memory. getPhoto answers from a cache of loaded drawables or from a
 * cache of contacts already found to have no photo. Otherwise it registers the caller's callback,
 * starts a PhotoLoadTask and returns null. The task loads the photo, blurs it, stores it, and then
 * passes it (or null) to the callbacks registered for that id. getPhoto and the task change
 * loadingIds and pendingIds under lock. On releases before Honeycomb at most five loads run at
 * once, and further ids wait in pendingIds until a load finishes.
 */
package com.yy.iheima.contacts.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.yy.iheima.util.ImageBlur;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.AsyncTask;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContactPhotoCache {

    /**
     * Called once per registered caller when a load ends, with the blurred photo, or with null
     * when the contact has no photo.
     */
    public static interface PhotoCallback {
        public void onPhotoLoaded(long contactId, BitmapDrawable photo);
    }

    /**
     * LruCache counts each entry as 1 unless sizeOf is overridden, so this holds up to 40 photos
     * and drops the least recently used one.
     */
    private LruCache<Long, BitmapDrawable> bitmapCache = new LruCache<Long, BitmapDrawable>(40);
    /**
     * Contacts whose load returned no photo. getPhoto compares values with missingMarker by
     * identity, so only entries written by the task count as a hit.
     */
    private LruCache<Long, Object> missingCache = new LruCache<Long, Object>(60);
    private Object missingMarker = new Object();

    /**
     * Ids with a task submitted and not yet finished; an id in here is not queued again in
     * pendingIds.
     */
    private Set<Long> loadingIds = new HashSet<Long>();

    /**
     * Used only before Honeycomb: ids waiting for a free slot, because loadingIds already holds
     * five.
     */
    private Set<Long> pendingIds = new HashSet<Long>();

    /**
     * Several callers can wait on the same id; the whole set is removed and notified when that
     * id's task finishes.
     */
    private Map<Long, Set<PhotoCallback>> callbacks = new HashMap<Long, Set<PhotoCallback>>();

    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(40);
    /**
     * Two core threads, a queue of 40, then a third thread. With 2 running, 40 queued and 1 extra
     * thread, the 44th task in flight is rejected by AbortPolicy.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 3, 200L, TimeUnit.MILLISECONDS,
            taskQueue, new ThreadPoolExecutor.AbortPolicy());

    private Object lock = new Object();

    /**
     * Returns the cached photo at once. Otherwise it returns null and the callback later receives
     * the result. A known missing photo returns null without a callback or a load.
     */
    public BitmapDrawable getPhoto(Context context, long contactId, PhotoCallback callback) {
        // -1 is treated as "no contact" and never loaded or cached.
        if (contactId == -1L) {
            return null;
        }
        synchronized (lock) {
            BitmapDrawable bm = bitmapCache.get(contactId);
            if (bm != null) {
                return bm;
            } else if (missingCache.get(contactId) == missingMarker) {
                //Exist this key-value in missing cache, return null.
                return null;
            } else if (!loadingIds.contains(contactId) && !pendingIds.contains(contactId)) {
                if (callback != null) {
                    addCallback(contactId, callback);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    loadingIds.add(contactId);
                } else {
                    // Example: with five ids loading, the sixth goes into pendingIds and no task
                    // is started for it here.
                    if (loadingIds.size() == 5) {
                        pendingIds.add(contactId);
                    } else {
                        loadingIds.add(contactId);
                    }
                }
            } else if (callback != null) {
                addCallback(contactId, callback);
            }
        }
        try {
            PhotoLoadTask task = new PhotoLoadTask(context, contactId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(executor, new Void[0]);
            } else {
                // Before Honeycomb a task starts only if the id got a slot in loadingIds; a
                // pending id is started later from onPostExecute.
                synchronized (lock) {
                    if (loadingIds.contains(contactId)) {
                        task.execute(new Void[0]);
                    }
                }
            }
        } catch (RejectedExecutionException e) {
            // Clearing the id lets a later getPhoto call submit it again instead of treating it as
            // still loading.
            synchronized (lock) {
                loadingIds.remove(contactId);//in loadingIds even if executor throw
                // exception
            }
            BaseLogger.info("ContactPhotoCache", "Execute task exceed the capacit of the queue. contactId:" + contactId);
        }
        return null;
    }

    /**
     * Reads only the in-memory photo cache. It never starts a load, registers a callback or
     * consults the missing-photo cache.
     */
    public BitmapDrawable getCachedPhoto(Context context, long contactId) {
        if (contactId == -1L) {
            return null;
        }
        synchronized (lock) {
            BitmapDrawable bm = bitmapCache.get(contactId);
            if (bm != null) {
                return bm;
            }
        }
        return null;
    }

    /**
     * Removing an id from both caches makes the next getPhoto reload it, including ids that were
     * recorded as having no photo.
     */
    public void evictPhotos(Collection<Long> contactIds) {
        synchronized (lock) {
            Iterator<Long> it = contactIds.iterator();
            while (it.hasNext()) {
                long contactId = it.next().longValue();
                bitmapCache.remove(Long.valueOf(contactId));
                missingCache.remove(Long.valueOf(contactId));
            }
        }
    }

    /**
     * Callers hold lock. A HashSet keeps one entry per equal callback, so registering the same
     * callback twice gives one notification.
     */
    private void addCallback(long contactId, PhotoCallback callback) {
        Set<PhotoCallback> cbs = callbacks.get(Long.valueOf(contactId));
        if (cbs == null) {
            cbs = new HashSet<PhotoCallback>();
            callbacks.put(Long.valueOf(contactId), cbs);
        }
        cbs.add(callback);
    }

    private void notifyCallbacks(long contactId, BitmapDrawable photo) {
        // Removing the set before notifying means each callback fires at most once per load, and
        // later requests register fresh.
        Set<PhotoCallback> cbs = callbacks.remove(Long.valueOf(contactId));
        if ((cbs == null) || (cbs.isEmpty())) {
            return;
        }
        for (PhotoCallback cb : cbs)
            cb.onPhotoLoaded(contactId, photo);
    }

    /**
     * Loads one contact's photo and updates the caches. On completion it notifies the waiters and,
     * before Honeycomb, starts the next pending id.
     */
    private final class PhotoLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
        private Context context;
        private long contactId;

        public PhotoLoadTask(Context context, long contactId) {
            this.context = context;
            this.contactId = contactId;
        }

        @Override
        protected String getTaskName() {
            return "ContactPhotoCache##ContactPhotoTask";
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {
            BitmapDrawable photo = PhoneContacts.loadContactPhoto(context, contactId);
            
            // A missing photo is remembered in missingCache, so repeat requests return null
            // without loading again.
            if (photo == null) {
                missingCache.put(contactId, missingMarker);
                synchronized (ContactPhotoCache.this.lock) {
                    loadingIds.remove(contactId);
                }
                return null;
            }

            // Only the blurred copy is cached and delivered, wrapped with the context's resources.
            Bitmap bitmap = ImageBlur.blur(photo.getBitmap(), 10.0F);
            photo = new BitmapDrawable(context.getResources(), bitmap);
            
            // The photo is cached before the id leaves loadingIds. A getPhoto call in between
            // therefore finds the photo and does not start a duplicate load.
            synchronized (ContactPhotoCache.this.lock) {
                bitmapCache.put(contactId, photo);
                loadingIds.remove(contactId);
            }
            return photo;
        }

        @Override
        protected void onPostExecute(BitmapDrawable photo) {
            notifyCallbacks(contactId, photo);
            // Frees the slot for the next waiting id. That id moves from pendingIds to loadingIds
            // under lock, so it cannot be queued twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                synchronized (lock) {
                    if (!pendingIds.isEmpty()) {
                        long pendingId = pendingIds.iterator().next();
                        pendingIds.remove(pendingId);
                        loadingIds.add(pendingId);
                        new PhotoLoadTask(context, pendingId).execute(new Void[0]);
                    }
                }
            }
        }
    }
}
