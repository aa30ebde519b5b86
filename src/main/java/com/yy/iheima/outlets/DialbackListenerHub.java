/*
 * Fans one dialback update out to many DialbackCallback listeners: register hands a private stub
 * to DialbackOutlet, and when the stub's onUpdate fires it notifies each listener added through
 * addListener. The listener set is shared between callers and the stub and is guarded by locking
 * on the set itself.
 */
package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.dialback.DialbackCallback;

import java.util.HashSet;
import java.util.Iterator;

public class DialbackListenerHub {

    final HashSet<DialbackCallback> listeners = new HashSet<>();
    private final ListenerStub stub = new ListenerStub();

    public void register() {
        try {
            // If the service is unbound the exception is printed and register returns without
            // rethrowing.
            com.yy.sdk.outlet.DialbackOutlet.setDialbackCallback(this.stub);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * HashSet ignores a listener already present, so adding it twice still gives one notification
     * per update; removing one never added does nothing.
     */
    public void addListener(DialbackCallback listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(DialbackCallback listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    private class ListenerStub extends DialbackCallback.DialbackCallbackBase {

        @Override
        public void onUpdate() {
            // Copying the set under the lock and iterating the copy outside it lets listeners be
            // added or removed during dispatch without ConcurrentModificationException, and keeps
            // the lock free while listeners run.
            HashSet set = new HashSet();
            synchronized (DialbackListenerHub.this.listeners) {
                set.addAll(DialbackListenerHub.this.listeners);
            }
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                try {
                    ((DialbackCallback) iterator.next()).onUpdate();
                } catch (RemoteException e) {
                    // A RemoteException from one listener is printed and the loop goes on to the
                    // rest, in HashSet iteration order.
                    e.printStackTrace();
                }
            }
        }
    }
}
