/*
 * Receives coordinate callbacks as a binder stub and hands each one to CallbackPoster, together
 * with the listener currently stored in the holder.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.CoordinateListener;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.drarimex.sdk.util.Holder;

final class CoordinateCallbackForwarder extends CoordinateListener.Stub {
    final Holder holder;

    CoordinateCallbackForwarder(Holder holder) {
        this.holder = holder;
    }

    @Override
    public void onPings(UserCoordinateAndLastPing[] pings) throws RemoteException {
        // The holder's content is read and cast on every call, so a held value that is not a
        // CoordinateListener raises ClassCastException.
        CallbackPoster.postPings(pings, (CoordinateListener) holder.get());
    }

    @Override
    public void onCoordinateError(int err) throws RemoteException {
        CallbackPoster.postCoordinateErrorCode(err, (CoordinateListener) holder.get());
    }
}
