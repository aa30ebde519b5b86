package com.yy.mobile.ui;

import android.app.Dialog;

import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.yy.mobile.ui.utils.ToastUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The one-time password typed for a sign-in that asks for one: sent to the sign-in service with
 * the request's own data; cancelling gives up the sign-in.
 */
class DynamicTokenCallback implements DialogManager.DynamicTokenListener {
    private final BaseActivity activity;
    private final int tokenType;
    private final byte[] callbackData;
    private final String smsUrl;

    DynamicTokenCallback(BaseActivity activity, int tokenType, byte[] callbackData, String smsUrl) {
        this.activity = activity;
        this.tokenType = tokenType;
        this.callbackData = callbackData;
        this.smsUrl = smsUrl;
    }

    @Override
    public void onConfirm(Dialog dialog, String token) {
        // Without a connection nothing is sent and the dialog stays open, so the typed token can
        // be confirmed again.
        if (!activity.checkNetToast()) {
            return;
        }
        // An empty token is never sent; the dialog stays open after the toast.
        if (token == null || token.isEmpty()) {
            ToastUtils.showToast(activity, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801\uff01");
            return;
        }
        // A null smsUrl is passed as an empty array, so the core always gets a non-null array for
        // it.
        CoreManager.getAuthCore().VerifyDynamicToken(tokenType, token.getBytes(), callbackData,
                smsUrl == null ? new byte[0] : smsUrl.getBytes());
        if (dialog != null) {
            dialog.dismiss();
        }
        CoreManager.notifyClients(IAuthClient.class, "onShowLoadingProgressbar");
    }

    @Override
    public void onCancel() {
        // Cancelling signs out, so the sign-in that asked for the token ends.
        CoreManager.getAuthCore().logout();
    }
}
