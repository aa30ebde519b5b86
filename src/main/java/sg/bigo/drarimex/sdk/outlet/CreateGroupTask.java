/*
 * Queued by GroupCallbackStub.onGroupCreated, run hands the stored code and CreateGroupResInfo to
 * the owner's listener. Because run cannot throw checked exceptions, a RemoteException from that
 * call is printed and the event is dropped.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.CreateGroupResInfo;

class CreateGroupTask implements Runnable {

    final GroupCallbackStub owner;
    final int code;
    final CreateGroupResInfo info;

    CreateGroupTask(GroupCallbackStub groupCallbackStub, int code, CreateGroupResInfo createGroupResInfo) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.info = createGroupResInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onGroupCreated(this.code, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
