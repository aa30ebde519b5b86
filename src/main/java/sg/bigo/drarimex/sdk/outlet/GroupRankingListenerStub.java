/*
 * Acts as a GetFamilyUsersRankingListListener stub that turns each ranking result or error into a
 * GroupRankingListRunnable or GroupRankingStrRunnable posted to GroupOutlet.mainHandler, so the
 * listener held in the CallbackHolder is called on that handler's thread, not the caller's.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class GroupRankingListenerStub extends GetFamilyUsersRankingListListener.Stub {
    final CallbackHolder owner;

    GroupRankingListenerStub(CallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onFamilyUsersRankingReceived(List<UserRankingInfo> list) throws RemoteException {
        GroupOutlet.mainHandler.post(new GroupRankingListRunnable(this, list));
    }

    @Override
    public void onError(int code, String text) throws RemoteException {
        GroupOutlet.mainHandler.post(new GroupRankingStrRunnable(this, code, text));
    }
}
