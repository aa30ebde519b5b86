package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ipcoutlets.CallIpcOutlet;
import sg.bigo.xhalo.util.ConnectivityUtil;

/**
 * Lets the service stop in the background, then opens the main tabs, through the launch when a
 * return to tabs was requested.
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
        // FragmentTabs is opened here unless a return was asked for and the launch opened it.
        if (!(this.returnToTabs && ConnectivityUtil.launch(this.activity, 0))) {
            FragmentTabs.launch(this.activity);
        }
        // The activity finishes in every case.
        this.activity.finish();
    }
}
