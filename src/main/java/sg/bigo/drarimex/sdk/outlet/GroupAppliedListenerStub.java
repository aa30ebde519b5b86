/*
 * Receives group info and error results as a GetGroupInfoOfParentListener stub and re-posts each
 * one to GroupOutlet.mainHandler, so ApplyListRunnable or ApplyIntRunnable forwards it to the
 * wrapped listener on that handler's thread rather than on the calling thread.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetGroupInfoOfParentListener;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class GroupAppliedListenerStub extends GetGroupInfoOfParentListener.Stub {
    final CallbackHolder owner;
    final GetGroupInfoOfParentListener listener;

    GroupAppliedListenerStub(CallbackHolder owner, GetGroupInfoOfParentListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onGroupInfoOfParentReceived(List descendantGroupInfo) throws RemoteException {
        GroupOutlet.mainHandler.post(new ApplyListRunnable(this, descendantGroupInfo));
    }

    @Override
    public void onError(int code) throws RemoteException {
        GroupOutlet.mainHandler.post(new ApplyIntRunnable(this, code));
    }
}
