/*
 * Delivers an abstract group info map to the GetAbstractGroupInfoListener that the
 * AbstractGroupInfoListenerStub's holder yields when run executes.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener;

class GroupMapTask implements Runnable {
    final AbstractGroupInfoListenerStub stub;
    final Map map;

    GroupMapTask(AbstractGroupInfoListenerStub groupCallbackStub2, Map map) {
        this.stub = groupCallbackStub2;
        this.map = map;
    }

    @Override
    public void run() {
        // A null listener skips delivery without error. The map is passed as the same reference
        // the constructor received.
        GetAbstractGroupInfoListener listener = (GetAbstractGroupInfoListener) this.stub.handler.get();
        if (listener != null) {
            try {
                listener.onAbstractGroupInfoReceived(this.map);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
