package com.yy.mobile.ui;

import com.garvato.core.CoreManager;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.IAuthCore;
import com.yy.mobile.ui.widget.dialog.DialogButton;

/**
 * "Sign in again" of the kick-off dialog: signs in once more with the account that was kicked off.
 */
class ReloginAction implements DialogButton.OnClickListener {
    private final BaseActivity activity;

    ReloginAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // Without a connection nothing is done.
        if (!activity.checkNetToast()) {
            return;
        }
        IAuthCore auth = CoreManager.getAuthCore();
        AccountInfo account = auth.getLastLoginAccount();
        // With no last signed-in account the last signed-out one is used; that may still be null
        // and is passed to relogin as is.
        if (account == null) {
            account = auth.getLastLogoutAccount();
        }
        auth.relogin(account);
    }
}
