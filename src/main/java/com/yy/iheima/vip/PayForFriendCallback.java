/*
 * Handles the service's answer to a pay-for-friend link request, holding the activity plus the
 * operation type, product id, product type and friend uid captured when the request was made.
 * Result 0 opens VIPBuyActivity preset with these values, 1 and 2 go to
 * PayForFriendSplashActivity.handleLinkResult, 3 toasts a server error and other codes do nothing;
 * a timeout toasts instead. In every case the progress dialog is hidden at the end.
 */
package com.yy.iheima.vip;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback;
import com.yy.yymeet.R;

final class PayForFriendCallback implements ServiceCallback {
    final BaseActivity activity;
    final int friendUid;
    final int operationType;
    final int productId;
    final int productType;

    PayForFriendCallback(BaseActivity activity, int operationType, int productId, int productType, int friendUid) {
        this.activity = activity;
        this.operationType = operationType;
        this.productId = productId;
        this.productType = productType;
        this.friendUid = friendUid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int data) throws RemoteException {
        BaseLogger.debug(PayForFriendSplashActivity.TAG, "onGetIntSuccess data=" + data);
        switch (data) {
            case 0:
                Intent intent = new Intent();
                intent.setClass(this.activity, VIPBuyActivity.class);
                // Operation type and product type are narrowed to byte for the extras, so the
                // receiving side has to read them as byte; values outside -128..127 wrap, e.g. 200
                // becomes -56.
                intent.putExtra("key_operation_type", (byte) this.operationType);
                // Operation type 0 sends the product id as a filter, and any other type sends it
                // as the chosen product id.
                if (this.operationType == 0) {
                    intent.putExtra("extra_filter_product_id", this.productId);
                } else {
                    intent.putExtra("key_product_id", this.productId);
                }
                intent.putExtra("extra_product_type", (byte) this.productType);
                intent.putExtra("extra_can_change_friend", false);
                intent.putExtra("key_friend_uid", this.friendUid);
                intent.putExtra("extra_from_pay_req", true);
                this.activity.startActivity(intent);
                break;
            case 1:
            case 2:
                PayForFriendSplashActivity.handleLinkResult(this.activity, data, this.productType);
                break;
            case 3:
                Toast.makeText(this.activity, R.string.vip_pay_for_friend_link_sever_err, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        this.activity.hideProgressDialog();
    }

    @Override
    public void onTimeout(int seq) throws RemoteException {
        Toast.makeText(this.activity, R.string.vip_pay_for_friend_link_timeout, Toast.LENGTH_SHORT).show();
        this.activity.hideProgressDialog();
    }
}
