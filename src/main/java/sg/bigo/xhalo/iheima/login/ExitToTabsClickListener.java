package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.util.ConnectivityUtil;

/**
 * Turns the call outlet off, then opens the main tabs unless a return to tabs was requested and
 * the connectivity check succeeds.
 */
class ExitToTabsClickListener implements View.OnClickListener {
    final boolean returnToTabs;
    final SignupSmsVerifyUserInfoSecondActivity activity;

    ExitToTabsClickListener(SignupSmsVerifyUserInfoSecondActivity activity, boolean returnToTabs) {
        this.activity = activity;
        this.returnToTabs = returnToTabs;
    }

    @Override
    public void onClick(View v) {
        CallIpcOutlet.update(this.activity.getApplicationContext(), false, false);
        // FragmentTabs is skipped only when both returnToTabs and checkAndPrompt are true.
        if (!(this.returnToTabs && ConnectivityUtil.checkAndPrompt(this.activity, 0))) {
            FragmentTabs.launch(this.activity);
        }
        // The activity finishes in every case.
        this.activity.finish();
    }
}
