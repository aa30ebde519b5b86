package com.yy.sdk.module;

import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;

/**
 * Runs one event of an app-side listener on the main thread, for the adapters whose listener has
 * no dedicated CallbackPoster method.
 */
public final class MainThreadCall {

    private MainThreadCall() {
    }

    /** Posts the event for target; nothing happens for a null target. */
    public static <T> void post(final T target, final Event<T> event) {
        // The target is checked when posting; the event is bound to that target even if the
        // caller's field is cleared afterwards.
        if (target == null) {
            return;
        }
        CallbackPoster.postRunnable(() -> {
            // Only a RemoteException from the listener is caught and printed.
            try {
                event.send(target);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }

    /** One call on a listener. */
    public interface Event<T> {
        void send(T target) throws RemoteException;
    }
}
