package com.lorlator.mobile.update;

import android.content.Context;

import com.lorlator.mobile.util.Logger2;
import com.lorlator.mobile.vpsdk.VPLibraryLoader;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the media SDK's native libraries from wherever the app keeps them (see VPLibraryLoader),
 * each at most once.
 */
public class LibraryUpdater {

    private final Context context;
    private final Set<String> loaded = new HashSet<String>();

    LibraryUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Loads lib&lt;name&gt;.so; throws UnsatisfiedLinkError when no copy of it can be loaded. */
    public synchronized void load(String name, ClassLoader loader) {
        // The check and the add happen under the object lock, so concurrent calls for one name run
        // the loader once.
        if (loaded.contains(name)) {
            return;
        }
        if (!VPLibraryLoader.load(this.context, name, loader)) {
            Logger2.warn("yy-media", "[lib-updater]load " + name + " failed");
            throw new UnsatisfiedLinkError("native library " + name + " not loaded");
        }
        // Added only after success, so a name that failed is tried again on the next call.
        loaded.add(name);
    }
}
