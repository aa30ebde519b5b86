/*
 * Runnable that delivers a stored frozen-info list to a FrozenInfoCallback when run; the raw List
 * goes through as the typed parameter, and any RemoteException is printed.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.user.FrozenInfoCallback;

final class FrozenInfoNotifier implements Runnable {
    final FrozenInfoCallback callback;
    final List items;

    FrozenInfoNotifier(FrozenInfoCallback cb, List info) {
        callback = cb;
        items = info;
    }

    @Override
    public void run() {
        try {
            callback.onFrozenInfos(items);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
