package sg.bigo.xhalo.iheima.settings;

import android.view.View;

/** Closes the "could not set the picture" message of the phone-book contact screen. */
final class ContactInfoCallback implements View.OnClickListener {

    private final PhoneBookContactSettingActivity activity;

    ContactInfoCallback(PhoneBookContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This only closes the alert; nothing is retried.
        activity.hideCommonAlert();
    }
}
