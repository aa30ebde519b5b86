/*
 * Handles the result of an email unbind request for BindEmailFinishedActivity. HTTP 200 shows a
 * dialog naming the stored signature, whose FinishClickListener closes the screen. Any other code
 * shows a short toast with the failure text and the code.
 */
package com.yy.iheima.settings;

import android.widget.Toast;

import java.net.HttpURLConnection;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.EmailApi;
import com.yy.yymeet.R;

class UnbindEmailCallback implements EmailApi.EmailCallback {

    final BindEmailFinishedActivity activity;

    UnbindEmailCallback(BindEmailFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String msg) {
        if (result == HttpURLConnection.HTTP_OK) {
            try {
                // If the service is unbound, getSignature throws, the stack trace is printed and
                // no dialog is shown.
                activity.showMessageDialog(R.string.info, activity.getString(R.string.setting_unbind_mail_need_verify, ConfigOutlet.getSignature()), new FinishClickListener(UnbindEmailCallback.this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.setting_unbind_mail_failed)+ " " + result,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
