/*
 * Receives the payment link requested on behalf of a friend and routes it by payMode. Both
 * outcomes hide the loading indicator first. Mode 1 opens VipPayReqOutsideActivity with the URL.
 * Mode 0 hands the URL to the activity for sharing to Weixin. Any other mode only hides loading.
 * An error shows a short failure toast.
 */
package com.yy.iheima.vip;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.sdk.service.IStatusCallback;
import com.yy.yymeet.R;

class PayLinkCallback implements IStatusCallback {

    final VIPBuyActivity activity;
    final int payMode;

    PayLinkCallback(VIPBuyActivity activity, int payMode) {
        this.activity = activity;
        this.payMode = payMode;
    }

    @Override
    public void onSuccess(final String url) throws RemoteException {
        activity.hideLoading();

        switch (payMode) {
            case 1:
                if (!TextUtils.isEmpty(url)) {
                    // The statistics event needs a non-empty URL, but the activity below is
                    // started even when the URL is empty.
                    HiidoSDK.getInstance().reportEvent(HiidoConfig.PAY_HIIDO_APPID, "VipReqPayToQrcodeSucc");
                }
                Intent intent = new Intent();
                intent.setClass(activity, VipPayReqOutsideActivity.class);
                // The activity reads these extras: the link, target value 1, and false so the page
                // title does not come from the web page.
                intent.putExtra("extra_url", url);
                intent.putExtra("extra_target", 1);
                intent.putExtra("extra_title_from_web", false);
                activity.startActivity(intent);
                break;
            case 0:
                activity.shareRequestPayToWeixin(url);
                break;
        }
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        Toast.makeText(activity, R.string.vip_get_pay_link_fail, Toast.LENGTH_SHORT).show();
        activity.hideLoading();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
