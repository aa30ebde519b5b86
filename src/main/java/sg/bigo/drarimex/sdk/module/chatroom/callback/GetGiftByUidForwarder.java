/*
 * Adapts a RandomGiftProxy service callback to an IGetGiftByUidListener, passing each onSuccess
 * value unchanged to onGiftByUidResult.
 */
package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.RemoteException;

// Forwards the service callback result to the gift-by-uid listener.
class GetGiftByUidForwarder extends RandomGiftProxy.ServiceCallbackStub {
    final RandomGiftProxy owner;
    final IGetGiftByUidListener callback;

    GetGiftByUidForwarder(RandomGiftProxy owner, IGetGiftByUidListener callback) {
        // ServiceCallbackStub is an inner class of RandomGiftProxy, so its constructor has to be
        // bound to the owner instance.
        owner.super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int errSeq) throws RemoteException {
        this.callback.onGiftByUidResult(errSeq);
    }
}
