package sg.bigo.xhalo.iheima.login;

import android.content.Intent;

import sg.bigo.xhalo.iheima.widget.CallbackClickableSpan;

/** The "recover by SMS" link of the e-mail recovery: switches to the SMS password reset. */
final class FoundBySmsCallback implements CallbackClickableSpan.SpanClickListener {
    final ResetPwByEmailActivity activity;

    FoundBySmsCallback(ResetPwByEmailActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike the e-mail link of the SMS log-in, this screen closes, so back skips it.
     */
    @Override
    public void onSpanClick() {
        activity.startActivity(new Intent(activity, ResetPasswordActivity.class));
        activity.finish();
    }
}
