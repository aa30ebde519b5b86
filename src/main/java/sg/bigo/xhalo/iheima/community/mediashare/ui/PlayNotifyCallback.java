/*
 * Result callback for reporting a play to the server. Success is ignored, and failure only logs an
 * error under the item view's log tag, so a failed report changes nothing in the UI.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.callback.DataCallback;

class PlayNotifyCallback implements DataCallback {
    final MSPlayerItemView owner;

    PlayNotifyCallback(MSPlayerItemView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(long progress) throws RemoteException {

    }

    @Override
    public void onFailure(int code) throws RemoteException {
        LevelLogUtil.error("MSPlayerItemView", "notifyPlayToServer failed");

    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
