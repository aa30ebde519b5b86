package sg.bigo.xhalo.iheima.login;

import android.app.Activity;
import android.content.Intent;

import sg.bigo.xhalo.iheima.widget.CallbackClickableSpan;

/** The "user agreement" link of the sign-up screens: shows the agreement. */
final class UserAgreementClickListener implements CallbackClickableSpan.SpanClickListener {
    /**
     * The screen that holds the link. The agreement screen is started from it on every click.
     */
    final Activity activity;

    UserAgreementClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpanClick() {
        activity.startActivity(new Intent(activity, UserAgreementActivity.class));
    }
}
