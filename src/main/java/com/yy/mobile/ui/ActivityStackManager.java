package com.yy.mobile.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live screens open now, oldest first (held weakly), so all of them can be closed at once
 * when the user quits.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<WeakReference<Activity>> stack = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            // Held weakly, so a screen can be collected even if removeActivity is never called for
            // it.
            stack.add(new WeakReference<>(activity));
        }
    }

    public synchronized void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = stack.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Also drops entries whose screen was already collected.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /** The newest screen still open, or null. */
    public synchronized Activity getTopActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            // Finishing screens are skipped, so a screen closing now is not returned.
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    /** Closes every live screen. */
    public void finishAll() {
        // Screens are gathered under the lock but finished outside it.
        List<Activity> open = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<Activity> ref : stack) {
                Activity a = ref.get();
                if (a != null) {
                    open.add(a);
                }
            }
            // Cleared before finishing, so screens added after this point are neither closed nor
            // lost from the list.
            stack.clear();
        }
        for (Activity a : open) {
            // Screens already closing are not finished again.
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }
}
