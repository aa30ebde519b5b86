/*
 * Accepts family detail results and errors as a GetFamilyDetailInfoListener stub and posts them to
 * GroupOutlet.mainHandler as GroupMapRunnable or GroupStrRunnable, which look the real listener up
 * in the shared CallbackHolder only when they run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.group.GetFamilyDetailInfoListener;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class GroupListenerStub extends GetFamilyDetailInfoListener.Stub {
    final CallbackHolder owner;

    GroupListenerStub(CallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onFamilyDetailReceived(Map info) throws RemoteException {
        GroupOutlet.mainHandler.post(new GroupMapRunnable(this, info));
    }

    @Override
    public void onError(int code, String text) throws RemoteException {
        GroupOutlet.mainHandler.post(new GroupStrRunnable(this, code, text));
    }
}
