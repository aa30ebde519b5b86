/*
 * Loads contact photos in the background, rounds their corners and keeps them in a small in-memory
 * cache, with a second cache remembering ids that had no photo. getPhoto answers from the caches
 * under lock; otherwise it marks the id as loading, registers the caller's listener and starts a
 * PhotoLoadTask. That task fills one cache, clears the loading mark and, in onPostExecute, hands
 * the result to the listeners waiting on that id. Before Honeycomb at most five loads run at once,
 * and extra ids wait in queuedIds until a finished task starts one.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.AsyncTask;

public final class ContactPhotoCache {
    /**
     * Both LruCaches keep the default entry size of one, so they hold at most 40 photos and 60
     * miss marks. Once a mark is evicted, getPhoto tries loading that id again.
     */
    private LruCache<Long, BitmapDrawable> photoCache = new LruCache(40);
    private LruCache<Long, Object> missingCache = new LruCache(60);
    /**
     * Identity token: getPhoto compares against it with ==, so only entries put by the load task
     * count as a recorded miss.
     */
    private Object missingMarker = new Object();
    /**
     * Filled under lock in getPhoto. An id's whole set is removed when its load finishes, so a
     * later request has to register again.
     */
    private Map<Long, Set<PhotoListener>> listenersById;
    private Object lock;
    private BlockingQueue<Runnable> taskQueue;
    private ThreadPoolExecutor executor;
    /**
     * loadingIds holds ids whose task is started or about to start. queuedIds holds ids waiting
     * for a slot on the pre-Honeycomb path.
     */
    private Set<Long> loadingIds = new HashSet();
    private Set<Long> queuedIds = new HashSet();

    private final class PhotoLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
        private Context context;
        private long contactId;

        @Override
        protected String getTag() {
            return "ContactPhotoCache##ContactPhotoTask";
        }

        public PhotoLoadTask(Context context, long contactId) {
            this.context = context;
            this.contactId = contactId;
        }

        @Override
        protected BitmapDrawable doInBackground(Void... params) {
            // Each load updates exactly one of the two caches, so a later getPhoto finds either
            // the rounded photo or the miss marker instead of starting another task.
            BitmapDrawable photo = PhoneBookSync.loadContactPhoto(this.context, this.contactId);
            BitmapDrawable roundPhoto = null;
            if (photo == null) {
                // A missing photo is recorded under the lock and the id is cleared from loadingIds,
                // so it no longer counts as loading.
                synchronized (ContactPhotoCache.this.lock) {
                    ContactPhotoCache.this.missingCache.put(Long.valueOf(this.contactId), ContactPhotoCache.this.missingMarker);
                    ContactPhotoCache.this.loadingIds.remove(Long.valueOf(this.contactId));
                }
            } else {
                // Corners are rounded with radius 10 before caching, so both the cached and the
                // delivered drawable are the rounded copy.
                roundPhoto = new BitmapDrawable(this.context.getResources(), ImageSaver.toRoundedCorners(photo.getBitmap(), 10.0f));
                synchronized (ContactPhotoCache.this.lock) {
                    ContactPhotoCache.this.photoCache.put(Long.valueOf(this.contactId), roundPhoto);
                    ContactPhotoCache.this.loadingIds.remove(Long.valueOf(this.contactId));
                }
            }
            return roundPhoto;
        }

        @Override
        protected void onPostExecute(BitmapDrawable photo) {
            // Listeners receive null when no photo was found.
            ContactPhotoCache.this.notifyListeners(this.contactId, photo);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                synchronized (ContactPhotoCache.this.lock) {
                    if (!ContactPhotoCache.this.queuedIds.isEmpty()) {
                        // Finishing a task frees a slot, so one waiting id moves from queuedIds to
                        // loadingIds and starts. Which id goes first follows HashSet iteration
                        // order, not request order.
                        long id = ContactPhotoCache.this.queuedIds.iterator().next().longValue();
                        ContactPhotoCache.this.queuedIds.remove(Long.valueOf(id));
                        ContactPhotoCache.this.loadingIds.add(Long.valueOf(id));
                        new PhotoLoadTask(this.context, id).execute(new Void[0]);
                    }
                }
            }
        }
    }

    public interface PhotoListener {
        void onPhotoLoaded(long contactId, BitmapDrawable photo);
    }

    public ContactPhotoCache() {
        this.listenersById = new HashMap();
        this.taskQueue = new LinkedBlockingQueue(40);
        // The pool has two core threads, grows to three, and has a 40-slot queue. With
        // AbortPolicy, a submission beyond that throws RejectedExecutionException, which getPhoto
        // catches.
        this.executor = new ThreadPoolExecutor(2, 3, 200, TimeUnit.MILLISECONDS, this.taskQueue, new ThreadPoolExecutor.AbortPolicy());
        this.lock = new Object();
    }

    /**
     * Returns a cached photo at once. It returns null for id -1, for a recorded miss, or when a
     * load is started or pending; in the last case a found photo arrives later through listener.
     */
    public BitmapDrawable getPhoto(Context context, long contactId, PhotoListener listener) {
        if (contactId == -1) {
            return null;
        }
        synchronized (this.lock) {
            BitmapDrawable photo = this.photoCache.get(Long.valueOf(contactId));
            if (photo != null) {
                return photo;
            } else if (this.missingCache.get(Long.valueOf(contactId)) == this.missingMarker) {
                return null;
            }
            if (this.loadingIds.contains(Long.valueOf(contactId)) || this.queuedIds.contains(Long.valueOf(contactId))) {
                if (listener != null) {
                    addListener(contactId, listener);
                }
            } else {
                if (listener != null) {
                    addListener(contactId, listener);
                }
                // Example on the pre-Honeycomb path: with five ids already loading, a sixth
                // request goes to queuedIds. No task starts for it until one of the five finishes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    this.loadingIds.add(Long.valueOf(contactId));
                } else if (this.loadingIds.size() == 5) {
                    this.queuedIds.add(Long.valueOf(contactId));
                } else {
                    this.loadingIds.add(Long.valueOf(contactId));
                }
            }
        }
        // Tasks start outside the lock. On Honeycomb and later, a task goes to the pool after any
        // cache miss. Before Honeycomb, it starts only if the id went into loadingIds rather than
        // queuedIds.
        try {
            PhotoLoadTask task = new PhotoLoadTask(context, contactId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(this.executor, new Void[0]);
            } else if (this.loadingIds.contains(Long.valueOf(contactId))) {
                task.execute(new Void[0]);
            }
        } catch (RejectedExecutionException e) {
            // A rejected id is dropped from loadingIds so a later getPhoto can retry it. Its
            // listeners stay registered until some load of that id finishes.
            this.loadingIds.remove(Long.valueOf(contactId));
            LevelLogUtil.info("ContactPhotoCache", "Execute task exceed the capacit of the queue. contactId:" + contactId);
        }
        return null;
    }

    /**
     * Memory-only lookup that never starts a load and ignores the miss cache, so null means either
     * no photo or not loaded yet.
     */
    public BitmapDrawable getCachedPhoto(Context context, long contactId) {
        if (contactId == -1) {
            return null;
        }
        synchronized (this.lock) {
            BitmapDrawable photo = this.photoCache.get(Long.valueOf(contactId));
            if (photo != null) {
                return photo;
            } else {
                return null;
            }
        }
    }

    private void addListener(long contactId, PhotoListener listener) {
        Set<PhotoListener> listeners = (Set) this.listenersById.get(Long.valueOf(contactId));
        if (listeners == null) {
            listeners = new HashSet();
            this.listenersById.put(Long.valueOf(contactId), listeners);
        }
        listeners.add(listener);
    }

    /**
     * Runs from onPostExecute. The set is removed before the calls, so each listener registered
     * for this id is called once for the load that just finished.
     */
    private void notifyListeners(long contactId, BitmapDrawable photo) {
        Set<PhotoListener> listeners = (Set) this.listenersById.remove(Long.valueOf(contactId));
        if (listeners != null && !listeners.isEmpty()) {
            for (PhotoListener listener : listeners) {
                listener.onPhotoLoaded(contactId, photo);
            }
        }
    }
}
