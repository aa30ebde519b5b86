package com.yy.iheima.vip;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Opens a friend's request to pay for a VIP product: the request's link is checked with the server
 * first (0: still open, 1: already paid, 2: expired, 3: server error), then the buying screen opens
 * for the friend or the user is told why it can't.
 */
public class PayForFriendSplashActivity {
    static final String TAG = "PayForFriendSplashActivity";

    /** Checks the request sent at requestTime (seconds) on the given platform. */
    public static void start(BaseActivity activity, int operationType, int friendUid, int productId,
            int productType, int requestTime, String platform) {
        // The progress stays up until the callback answers. An unbound service never reaches the
        // callback, so the dialog is hidden in the catch.
        activity.showProgressDialog(R.string.vip_please_wait);
        try {
            VipOutlet.checkPayForFriendLink(operationType, friendUid, productId, productType, requestTime, platform,
                    new PayForFriendCallback(activity, operationType, productId, productType, friendUid));
        } catch (YYServiceUnboundException e) {
            activity.hideProgressDialog();
            BaseLogger.warn(TAG, "checkPayForFriendLink: service unbound");
        }
    }

    /** Tells that the request was already paid (1) or has expired (2). */
    static void handleLinkResult(BaseActivity activity, int result, int productType) {
        // The answer can arrive after the screen has closed, and a dialog can't be shown on a
        // finishing activity.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.info);
        // Only 1 shows the paid text. Any other value, 3 as well as 2, shows the expired text.
        dialog.setMessage(activity.getString(result == 1 ? R.string.vip_pay_for_friend_link_paid : R.string.vip_pay_for_friend_link_expired));
        dialog.setPositiveButton(activity.getString(R.string.ok), null);
        dialog.show();
    }
}
