package sg.bigo.xhalo.iheima.login;

import android.view.View;

/** "No" to syncing the account's contacts after logging in: straight on to the main screen. */
final class ChatHistoryAdapter implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final boolean updated;

    ChatHistoryAdapter(SignupSmsVerifyUserInfoActivity activity, boolean updated) {
        this.activity = activity;
        this.updated = updated;
    }

    @Override
    public void onClick(View v) {
        // No always passes false as the second argument. updated is passed on as given when the
        // dialog was built.
        activity.openMainAfterLogin(updated, false);
    }
}
