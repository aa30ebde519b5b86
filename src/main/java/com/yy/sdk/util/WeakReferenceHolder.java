package com.yy.sdk.util;

import java.lang.ref.WeakReference;

/**
 * Holds a callback weakly, so a pending remote answer does not keep the screen that asked alive.
 */
public class WeakReferenceHolder extends WeakReference<Object> {
    public WeakReferenceHolder(Object referent) {
        // get() returns null once the callback is collected; callers must check.
        super(referent);
    }
}
