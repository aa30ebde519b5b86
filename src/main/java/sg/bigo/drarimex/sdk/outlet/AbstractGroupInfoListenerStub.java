package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

// Re-posts the binder callbacks onto the main handler.
final class AbstractGroupInfoListenerStub extends GetAbstractGroupInfoListener.Stub {
    /**
     * Holds the listener; the posted tasks fetch and null-check it when they run.
     */
    final CallbackHolder handler;

    AbstractGroupInfoListenerStub(CallbackHolder holder) {
        this.handler = holder;
    }

    /**
     * The binder call returns once the task is queued, so the remote side never waits on the
     * listener; the error code goes through unchanged.
     */
    @Override
    public void onError(int code) throws RemoteException {
        // Posting moves delivery off the binder thread onto the main handler's thread.
        GroupOutlet.mainHandler.post(new GroupIntTask(this, code));
    }

    /**
     * No null check here, so a null map is posted as-is.
     */
    @Override
    public void onAbstractGroupInfoReceived(Map info) throws RemoteException {
        // The map is passed along by reference, not copied.
        GroupOutlet.mainHandler.post(new GroupMapTask(this, info));
    }
}
