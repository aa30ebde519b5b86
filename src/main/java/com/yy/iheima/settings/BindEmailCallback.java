/*
 * Handles the result of an email bind request for BindEmailActivity. The progress indicator is
 * dismissed first. HTTP 200 stores the email and closes the screen with RESULT_OK. HTTP 409 shows
 * a toast naming the email that is already bound. Any other code shows a generic failure toast and
 * logs the message together with the code.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.net.HttpURLConnection;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.EmailApi;
import com.yy.yymeet.R;

class BindEmailCallback implements EmailApi.EmailCallback {

    final BindEmailActivity activity;
    final String email;
    BindEmailCallback(BindEmailActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResult(int result, String msg) {
        activity.dismissProgress();
        if (result == HttpURLConnection.HTTP_OK) {
            try {
                ConfigOutlet.setSignature(email);
                // OR-ing with 2 keeps the existing status bits and adds this one, so status 1
                // becomes 3. If the service is unbound, setSignature throws, setStatus is skipped
                // and the stack trace is printed, but the UI steps below still run.
                ConfigOutlet.setStatus(ConfigOutlet.getStatus() | 2);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            activity.tipView.setText(R.string.setting_bind_mail_unverify_tip);
            Toast.makeText(activity,
                    activity.getString(R.string.setting_bind_mail_unverify_tip_toast,
                            email), Toast.LENGTH_LONG).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (result == HttpURLConnection.HTTP_CONFLICT) {
            Toast.makeText(activity,
                    activity.getString(R.string.setting_bind_mail_failed_bound,
                            email),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, R.string.setting_bind_mail_failed, Toast.LENGTH_LONG).show();
            Log.e("BindEmailActivity", "绑定Email失败：" + msg + ", statusCode:" + result);
        }
    }


}
