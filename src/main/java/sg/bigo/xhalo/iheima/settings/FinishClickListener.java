package sg.bigo.xhalo.iheima.settings;

import android.view.View;

/** "Finish" in the top bar of the password screen: checks the input and sends it. */
final class FinishClickListener implements View.OnClickListener {

    private final PWSettingActivity activity;

    FinishClickListener(PWSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checking and sending are done in checkAndSubmit; this only forwards the tap.
        activity.checkAndSubmit();
    }
}
