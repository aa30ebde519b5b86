/*
 * Handles the outcome of a gift send for the store activity, reached through the activity field of
 * its GiftStoreSendCallback holder. Success and error end the same way: the count dialog is
 * dismissed and cleared, the same long toast is shown, RESULT_OK is set and the activity finishes.
 * Only the result path also rereads balances through the store fragment.
 */
package sg.bigo.xhalo.iheima.gift;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.dialback.DialbackCallbackE;

/**
 * 礼物赠送结果回调
 */
class GiftSendResultCallback implements DialbackCallbackE {
    final GiftStoreSendCallback holder;

    GiftSendResultCallback(GiftStoreSendCallback h) {
        holder = h;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(double coinBalance, double diamondBalance, Map extras) throws RemoteException {
        if (holder.activity.giftStoreFragment != null) {
            try {
                holder.activity.giftStoreFragment.refreshBalance();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        if (holder.activity.countDialog != null) {
            holder.activity.countDialog.dismissDialog();
            // Clearing the field tells the activity's other dismiss paths that no count dialog is
            // open.
            holder.activity.countDialog = null;
        }
        Toast.makeText(holder.activity.getApplicationContext(), "礼物已经成功送出", Toast.LENGTH_LONG).show();
        // The result must be set before finish so that the calling screen receives it.
        holder.activity.setResult(Activity.RESULT_OK);
        holder.activity.finish();
    }

    @Override
    public void onError(int code) throws RemoteException {
        if (holder.activity.countDialog != null) {
            holder.activity.countDialog.dismissDialog();
            holder.activity.countDialog = null;
        }
        Toast.makeText(holder.activity.getApplicationContext(), "礼物已经成功送出", Toast.LENGTH_LONG).show();
        holder.activity.setResult(Activity.RESULT_OK);
        holder.activity.finish();
    }

}
