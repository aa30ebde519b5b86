package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetFamilyUsersRankingListListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

/**
 * Same contract as GroupRankingListenerStub but a separate class, so each request path posts its
 * own task types.
 */
final class MembersRankingListenerStub extends GetFamilyUsersRankingListListener.Stub {
    /**
     * The posted runnables read the listener from this holder when they run on the main thread.
     */
    final CallbackHolder owner;

    MembersRankingListenerStub(CallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onFamilyUsersRankingReceived(List<UserRankingInfo> list) throws RemoteException {
        // Posting keeps the callback off the binder thread.
        GroupOutlet.mainHandler.post(new MembersRankingListRunnable(this, list));
    }

    @Override
    public void onError(int code, String text) throws RemoteException {
        // Code and text travel in one task, so they reach the listener together and in posting
        // order with results.
        GroupOutlet.mainHandler.post(new MembersRankingStrRunnable(this, code, text));
    }
}
