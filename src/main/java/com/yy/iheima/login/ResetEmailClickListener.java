/*
 * Click handler that reads the email field, validates it and starts the reset request with a
 * ResetEmailCallback that carries the address.
 */
package com.yy.iheima.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.util.EmailApi;
import com.yy.iheima.util.EmailValidator;
import com.yy.yymeet.R;

class ResetEmailClickListener implements View.OnClickListener {
    final ResetPwByEmailActivity activity;

    ResetEmailClickListener(ResetPwByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String email = this.activity.emailInput.getText().toString();
        // Empty input does nothing and shows no message.
        if (!TextUtils.isEmpty(email)) {
            if (EmailValidator.isValidEmail(email)) {
                // Progress is shown before the request; if resetPasswordByEmail returns false,
                // progress is dismissed here and a failure toast is shown.
                this.activity.showProgress(R.string.reset_pw_by_email_progress);
                if (!EmailApi.resetPasswordByEmail(email, new ResetEmailCallback(this, email))) {
                    this.activity.dismissProgress();
                    Toast.makeText(this.activity, R.string.reset_pw_by_email_message_failed, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this.activity, R.string.invalid_email_address, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
