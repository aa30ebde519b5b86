package sg.bigo.xhalo.iheima.login;

import android.content.Intent;

import sg.bigo.xhalo.iheima.widget.CallbackClickableSpan;

/** The "found by e-mail" link of the SMS log-in: resets the password by e-mail instead. */
final class ForgotPasswordListener implements CallbackClickableSpan.SpanClickListener {
    final FillPhoneNumberActivity activity;

    ForgotPasswordListener(FillPhoneNumberActivity activity) {
        this.activity = activity;
    }

    /**
     * The SMS log-in screen stays open under the e-mail reset, so back returns to it.
     */
    @Override
    public void onSpanClick() {
        activity.startActivity(new Intent(activity, ResetPwByEmailActivity.class));
    }
}
