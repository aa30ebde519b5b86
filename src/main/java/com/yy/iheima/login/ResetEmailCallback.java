/*
 * Handles the result of an email password reset request. It dismisses progress, then status 200
 * shows a message dialog whose OK button finishes the activity. Status 204 shows a toast that the
 * email is unbound, and any other status shows a failure toast and logs the result with its
 * status.
 */
package com.yy.iheima.login;

import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.util.EmailApi.EmailCallback;
import com.yy.yymeet.R;

class ResetEmailCallback implements EmailCallback {
    final ResetEmailClickListener emailListener;
    final String email;

    ResetEmailCallback(ResetEmailClickListener emailListener, String email) {
        this.emailListener = emailListener;
        this.email = email;
    }

    @Override
    public void onResult(int statusCode, String result) {
        this.emailListener.activity.dismissProgress();
        if (statusCode == 200) {
            // FinishClickListener reaches the activity through this callback's emailListener,
            // which is why this object is passed in.
            this.emailListener.activity.showMessageDialog(0, this.emailListener.activity.getString(R.string.reset_pw_by_email_message_sent, new Object[]{this.email}), R.string.ok, new FinishClickListener(this));
        } else if (statusCode == 204) {
            Toast.makeText(this.emailListener.activity, this.emailListener.activity.getString(R.string.reset_pw_by_email_message_failed_unbound, new Object[]{this.email}), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.emailListener.activity, R.string.reset_pw_by_email_message_failed, Toast.LENGTH_LONG).show();
            // Logged under the tag BindEmailActivity, with the response text followed by the
            // status code.
            Log.e("BindEmailActivity", this.emailListener.activity.getString(R.string.reset_pw_by_email_failed) + result + ", statusCode:" + statusCode);
        }
    }
}
