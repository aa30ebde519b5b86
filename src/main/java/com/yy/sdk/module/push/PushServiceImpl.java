package com.yy.sdk.module.push;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * The service's listeners of the results the server pushes for SMS invitations. The SDK has no
 * protocol message for those pushes yet; whatever delivers one calls the dispatch methods, which
 * reach every registered listener.
 */
public class PushServiceImpl extends PushService.Stub {
    private final RemoteCallbackList<PushListener> listeners = new RemoteCallbackList<>();

    @Override
    public void registerListener(PushListener listener) {
        // A null listener, for example one sent without a binder, is ignored.
        if (listener != null) {
            // RemoteCallbackList keys entries by binder and drops an entry when its process dies.
            listeners.register(listener);
        }
    }

    @Override
    public void unregisterListener(PushListener listener) {
        if (listener != null) {
            listeners.unregister(listener);
        }
    }

    /** The phone numbers chosen for invitation seqId. */
    public void dispatchPhones(int seqId, String[] phones) {
        // beginBroadcast takes a snapshot and must be paired with finishBroadcast, hence the
        // finally. Nesting or overlapping broadcasts on this list throws IllegalStateException.
        int n = listeners.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    // Runs on the calling thread and reaches the listeners one at a time, waiting
                    // for each.
                    listeners.getBroadcastItem(i).onResult(seqId, phones);
                } catch (RemoteException e) {
                    // The listener's process is gone; the list drops it.
                }
            }
        } finally {
            listeners.finishBroadcast();
        }
    }

    /** The result of each invited phone number of invitation seqId. */
    public void dispatchResults(int seqId, String[] phones, int[] results) {
        int n = listeners.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).onResult(seqId, phones, results);
                } catch (RemoteException e) {
                    // The listener's process is gone; the list drops it.
                }
            }
        } finally {
            listeners.finishBroadcast();
        }
    }

    /** An invitation failed. */
    public void dispatchError(int reason) {
        int n = listeners.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).onError(reason);
                } catch (RemoteException e) {
                    // The listener's process is gone; the list drops it.
                }
            }
        } finally {
            listeners.finishBroadcast();
        }
    }
}
