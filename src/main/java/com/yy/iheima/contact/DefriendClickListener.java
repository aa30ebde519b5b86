/*
 * Runs when the user confirms cancelling a public account follow. It closes the dialog and checks
 * for a network, then shows progress and asks the service to change the message switch for the
 * account's uid. DefriendResultCallback receives the result.
 */
package com.yy.iheima.contact;

import android.view.View;
import android.widget.Toast;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.outlet.MsgSwitchHelper;
import com.yy.yymeet.R;

class DefriendClickListener implements View.OnClickListener {

    final AttentionCancelDialogListener host;
    final CommonDialog dialog;

    DefriendClickListener(AttentionCancelDialogListener word1, CommonDialog word2) {
        this.host = word1;
        this.dialog = word2;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Without any network the request is never sent, and only a toast explains why.
        if (!NetworkUtils.isAnyNetworkConnected(host.activity)) {
            Toast.makeText(host.activity.getApplicationContext(), R.string.public_account_detail_error_network,
                    Toast.LENGTH_LONG).show();
        } else {
            try {
                host.activity.showProgress(R.string.public_account_detail_attention_cancel_ing);
                // The progress shown just before is hidden by DefriendResultCallback. If the
                // service is unbound, no callback will come, so the catch below hides it instead.
                MsgSwitchHelper.setMsgSwitch(host.activity.getApplicationContext(),
                        host.activity.uid, 1, new DefriendResultCallback(this));
            } catch (YYServiceUnboundException yyserviceunboundexception) {
                host.activity.hideProgress();
                yyserviceunboundexception.printStackTrace();
            }
        }
    }
}
