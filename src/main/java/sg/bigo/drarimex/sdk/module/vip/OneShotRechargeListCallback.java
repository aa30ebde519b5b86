/*
 * Binder callback that relays a recharge-list result to the wrapped listener. After forwarding, it
 * sets the field to null, which turns later calls into no-ops.
 */
package sg.bigo.drarimex.sdk.module.vip;

import android.os.RemoteException;

import java.util.List;

public class OneShotRechargeListCallback extends GetGiftRechargeInfoListener.GetGiftRechargeInfoListenerStub {

    private GetGiftRechargeInfoListener listener;

    public OneShotRechargeListCallback(GetGiftRechargeInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGetGiftRechargeInfo(int result, List<VRechargeInfo> recharges) throws RemoteException {
        // A listener that was null from the constructor makes every call do nothing.
        if (listener != null) {
            listener.onGetGiftRechargeInfo(result, recharges);
            listener = null;
        }
    }
}
