package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** "Log out?" of the settings screen: OK logs out; cancel only closes the question. */
final class EducationItemClickListener implements View.OnClickListener {
    final SettingActivity activity;

    EducationItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hidden for either button; only the positive one goes on to log out.
        activity.hideCommonAlert();
        if (v.getId() == DialogButtonIds.positiveId) {
            activity.logout();
        }
    }
}
