package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.FragmentTabs;

/** Back button of the password screen when it follows a log-in: goes on to the main tabs. */
final class PWSettingBackClickListener implements View.OnClickListener {

    private final PWSettingActivity activity;

    PWSettingBackClickListener(PWSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tabs start before this screen finishes, so back leads on to the main tabs.
        FragmentTabs.start(activity);
        activity.finish();
    }
}
