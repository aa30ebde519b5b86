package com.yy.mobile.ui;

import com.garvato.core.CoreManager;
import com.yy.mobile.ui.widget.dialog.DialogButton;

/**
 * "Quit" of the kick-off dialog: signs out and closes every live screen.
 */
class QuitAppAction implements DialogButton.OnClickListener {
    private final BaseActivity activity;

    QuitAppAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        // Signs out, removes the channel notification, then closes every screen, this one
        // included.
        CoreManager.getAuthCore().logout();
        activity.cancelChannelForegroundNotify();
        ActivityStackManager.getInstance().finishAll();
    }
}
