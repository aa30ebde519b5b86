/*
 * Relays family-ranking results that arrive through the GetFamilyRankingListListener binder
 * interface. Each incoming call is wrapped in a task and posted to GroupOutlet.mainHandler, and
 * that task later looks up the real listener through the CallbackHolder.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetFamilyRankingListListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

// Re-posts the binder callbacks onto the main handler.
final class FamilyRankingStub extends GetFamilyRankingListListener.Stub {
    /**
     * Used by the posted tasks, not here. The holder must wrap a GetFamilyRankingListListener,
     * because FamilyRankingTask casts its content to that type.
     */
    final CallbackHolder handler;

    FamilyRankingStub(CallbackHolder holder) {
        this.handler = holder;
    }

    @Override
    public void onError(int code, String errMsg) throws RemoteException {
        GroupOutlet.mainHandler.post(new GroupIntStrRunnable(this, code, errMsg));
    }

    @Override
    public void onFamilyRankingReceived(List<FamilyRankingInfo> infos) throws RemoteException {
        GroupOutlet.mainHandler.post(new FamilyRankingTask(this, infos));
    }
}
