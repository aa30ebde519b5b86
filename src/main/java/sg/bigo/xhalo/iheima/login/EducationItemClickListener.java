package sg.bigo.xhalo.iheima.login;

import android.view.View;

/** "Yes" to syncing the account's contacts after logging in: sync on, then the main screen. */
final class EducationItemClickListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final boolean updated;

    EducationItemClickListener(SignupSmsVerifyUserInfoActivity activity, boolean updated) {
        this.activity = activity;
        this.updated = updated;
    }

    /**
     * The second argument, true, turns the sync on; updated is passed on unchanged.
     */
    @Override
    public void onClick(View v) {
        activity.openMainAfterLogin(updated, true);
    }
}
