package com.yy.mobile.ui;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * After the "sign in again" notice of a kick-off: opens the sign-in screen.
 */
class KickoffDismissAction implements DialogManager.OkDialogListener {
    private final BaseActivity activity;

    KickoffDismissAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        // Once the activity is finishing the tap does nothing, so no sign-in screen opens over a
        // closing screen.
        if (!activity.isFinishing()) {
            NavigationUtils.toLogin(activity, false, false);
        }
    }
}
