package com.yy.iheima.chat.call.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.yy.sdk.util.BaseLogger;

/**
 * A BitmapDrawable that counts how often it is shown and whether the memory cache holds it; the
 * bitmap is recycled once it is neither shown nor cached.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    /**
     * A count may drop below zero on an unmatched false call, so the check below treats anything
     * at or under zero as unused.
     */
    private int cacheRefCount = 0;
    private int displayRefCount = 0;
    private boolean hasBeenDisplayed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Called when a view shows (true) or drops (false) this drawable.
     */
    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else {
                displayRefCount--;
            }
        }
        // The check runs after every count change, so the bitmap is recycled on the change that
        // leaves both counts at zero.
        checkState();
    }

    /**
     * Called when the memory cache takes (true) or drops (false) this drawable.
     */
    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheRefCount++;
            } else {
                cacheRefCount--;
            }
        }
        checkState();
    }

    /**
     * The cache dropped this entry, for eviction or for a newer value under the same key.
     */
    public void onRemovedFromCache(String key, BitmapDrawable newValue) {
        // Eviction and replacement both drop one cache reference, the same as setIsCached(false).
        setIsCached(false);
    }

    private synchronized void checkState() {
        // A drawable that was never shown is kept, so a cached but not yet displayed bitmap stays
        // usable.
        if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed && hasValidBitmap()) {
            BaseLogger.debug("RecyclingBitmapDrawable", "No longer being used or cached so recycling.");
            getBitmap().recycle();
        }
    }

    /**
     * An absent or already recycled bitmap counts as invalid, so a later check never recycles it a
     * second time.
     */
    private synchronized boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
}
