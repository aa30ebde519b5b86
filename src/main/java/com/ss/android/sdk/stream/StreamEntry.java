package com.ss.android.sdk.stream;

import android.support.v4.app.Fragment;

import com.ss.android.sdk.stream.fragment.StreamFragment;

import java.lang.ref.WeakReference;

/**
 * Entry of the news feed for the host: creates the feed page, and lets the host's back key and
 * refresh act on the feed page shown last.
 */
public class StreamEntry {

    /**
     * Weak, so a page the host has dropped can be collected; goBack and reload then do nothing.
     */
    private static WeakReference<StreamFragment> current = new WeakReference<StreamFragment>(null);

    /** A new feed page (with its own title strip when showTitle), reporting to the callback. */
    public static Fragment newStreamFragment(boolean showTitle, com.ss.android.sdk.stream.fragment.StreamCallback callback) {
        StreamFragment fragment = StreamFragment.newInstance(showTitle, callback);
        // Only the page created last is tracked; an earlier page is no longer reached from here.
        current = new WeakReference<StreamFragment>(fragment);
        return fragment;
    }

    /** Handles back on the feed: true when the page stepped back, false when the host should close. */
    public static boolean goBack() {
        StreamFragment fragment = current.get();
        // With no live page there is nothing to step back, so the host closes.
        return fragment != null && fragment.goBack();
    }

    /** Reloads the page shown. */
    public static void reload() {
        StreamFragment fragment = current.get();
        if (fragment != null) {
            fragment.reload();
        }
    }
}
