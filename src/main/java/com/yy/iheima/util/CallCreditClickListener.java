package com.yy.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yy.iheima.login.LoginBySmsActivity;

/**
 * "Verify by SMS" button of the call-credit dialog: the account's call credit is too low until the
 * user signs in again with an SMS code, so the SMS log-in screen opens.
 */
final class CallCreditClickListener implements View.OnClickListener {
    final Context context;

    CallCreditClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, LoginBySmsActivity.class);
        // The context may not be an activity, and starting an activity from a context that is not
        // an activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
