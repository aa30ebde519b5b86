/*
 * Binder stub that relays frozen-info results and errors to CallbackPoster, pairing each with the
 * FrozenInfoCallback read from the holder at call time.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.module.user.FrozenInfoCallback;
import sg.bigo.drarimex.sdk.util.Holder;

final class FrozenInfoCallbackForwarder extends FrozenInfoCallback.Stub {
    final Holder holder;

    FrozenInfoCallbackForwarder(Holder holder) {
        this.holder = holder;
    }

    @Override
    public void onFrozenInfos(List<FrozenInfo> info) throws RemoteException {
        // The list is handed on as received; a held value that is not a FrozenInfoCallback fails
        // the cast with ClassCastException.
        CallbackPoster.postFrozenList(info, (FrozenInfoCallback) holder.get());
    }

    @Override
    public void onFrozenError(int err) throws RemoteException {
        // A fixed code is forwarded regardless of the received one.
        CallbackPoster.postFrozenErrorCode(9, (FrozenInfoCallback) holder.get());
    }
}
