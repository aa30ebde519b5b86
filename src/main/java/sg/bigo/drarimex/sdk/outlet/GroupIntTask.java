/*
 * Delivers an error code to the GetAbstractGroupInfoListener held by the stub's CallbackHolder.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener;

class GroupIntTask implements Runnable {
    final AbstractGroupInfoListenerStub stub;
    final int code;

    GroupIntTask(AbstractGroupInfoListenerStub groupCallbackStub2, int code) {
        this.stub = groupCallbackStub2;
        this.code = code;
    }

    @Override
    public void run() {
        // Looked up when run executes. If the holder yields null the error is dropped, and if it
        // holds another type the cast throws.
        GetAbstractGroupInfoListener listener = (GetAbstractGroupInfoListener) this.stub.handler.get();
        if (listener != null) {
            try {
                listener.onError(this.code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
