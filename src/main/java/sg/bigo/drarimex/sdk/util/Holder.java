package sg.bigo.drarimex.sdk.util;

import java.lang.ref.WeakReference;

/**
 * Holds a listener weakly, so that a pending binder callback does not keep a closed screen alive;
 * get() yields null once the listener is gone.
 */
public class Holder {
    private final WeakReference<Object> ref;

    public Holder(Object target) {
        this.ref = new WeakReference<Object>(target);
    }

    /**
     * Null once the target is collected, so callers check before use.
     */
    public Object get() {
        return ref.get();
    }
}
