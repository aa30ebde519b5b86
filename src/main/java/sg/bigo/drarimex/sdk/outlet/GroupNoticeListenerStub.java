/*
 * Receives group notices and errors as a GetGroupNoticeListener stub and defers each to
 * GroupOutlet.mainHandler; GroupNoticeRunnable and GroupNoticeIntRunnable then fetch the listener
 * from the shared CallbackHolder, so if the holder returns null by the time the post runs, nothing
 * is delivered.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetGroupNoticeListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNoticeResInfo;
import sg.bigo.drarimex.sdk.util.CallbackHolder;

final class GroupNoticeListenerStub extends GetGroupNoticeListener.Stub {
    final CallbackHolder owner;

    GroupNoticeListenerStub(CallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupNoticeReceived(long groupId, byte type, List<GroupNoticeResInfo> list) throws RemoteException {
        GroupOutlet.mainHandler.post(new GroupNoticeRunnable(this, groupId, type, list));
    }

    @Override
    public void onError(int code) throws RemoteException {
        GroupOutlet.mainHandler.post(new GroupNoticeIntRunnable(this, code));
    }
}
