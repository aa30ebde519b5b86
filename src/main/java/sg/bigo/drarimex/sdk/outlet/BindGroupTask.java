/*
 * Carries one bind-group result from GroupCallbackStub to the handler's thread. The code and info
 * captured at construction are passed unchanged to onGroupBound on the owner's listener when run
 * executes.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.group.data.BindGroupResInfo;

class BindGroupTask implements Runnable {

    final int code;

    final GroupCallbackStub owner;
    final BindGroupResInfo info;

    BindGroupTask(GroupCallbackStub groupCallbackStub, int code, BindGroupResInfo bindGroupResInfo) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.info = bindGroupResInfo;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onGroupBound(this.code, this.info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
