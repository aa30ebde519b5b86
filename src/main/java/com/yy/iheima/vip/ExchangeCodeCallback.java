/*
 * Handles the result of redeeming an activation code. It hides the activity's progress, maps the
 * server result code to a localized toast, and then adds the granted trial amount to the dialback
 * limit and resets the call-state listener. The toast shows for every code. The two outlet updates
 * sit in separate try blocks, so an unbound service in the first does not skip the second.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.dialback.CallbackActivationCodeResListener;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.yymeet.R;

class ExchangeCodeCallback implements CallbackActivationCodeResListener {
    final VIPTrialExchangeCodeActivity activity;

    ExchangeCodeCallback(VIPTrialExchangeCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int i, int resCode, int trialNum) throws RemoteException {
        Log.v(VIPTrialExchangeCodeActivity.TAG, "performExchangeCode onGetCallbackActivationCodeRes resCode=" + resCode);
        this.activity.hideProgress();
        String message;
        switch (resCode) {
            case -1:
                message = this.activity.getString(R.string.qr_red_packet_server_error);
                break;
            case 0:
                message = this.activity.getString(R.string.activation_code_success);
                break;
            case 1:
                message = this.activity.getString(R.string.activation_code_already_get);
                break;
            case 2:
                message = this.activity.getString(R.string.activation_code_obsolete);
                break;
            case 3:
                message = this.activity.getString(R.string.activation_code_not_exist);
                break;
            case 4:
            // Codes 4, 7 and 8 all show the same no-qualification message.
            case 7:
            case 8:
                message = this.activity.getString(R.string.activation_code_get_fail_no_qualify);
                break;
            case 5:
                message = this.activity.getString(R.string.activation_code_get_fail_dup_patch);
                break;
            case 6:
                message = this.activity.getString(R.string.qr_red_packet_phone_no_bind);
                break;
            case 13:
                message = this.activity.getString(R.string.qr_red_packet_getting_time_out);
                break;
            // Any code not listed, for example 9 or 12, falls back to the generic failure text.
            default:
                message = this.activity.getString(R.string.error_failed);
                break;
        }
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        try {
            // The new value is the current limit plus trialNum: with a limit of 10 and a trialNum
            // of 5, setDialbackMode receives 15.
            DialbackOutlet.setDialbackMode(DialbackOutlet.getDialbackLimit() + trialNum);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            // Runs after the mode update. A failure here is only printed, and the toast has
            // already been shown.
            DialbackOutlet.setDialbackCallStateListener(null);
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
