package sg.bigo.xhalo.iheima.settings;


import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** "No" to syncing the contacts after a log-in on a new account: sync stays off. */
final class ContactSyncNoListener extends DialogButtonIds.OnClickListener {

    private final PWSettingActivity activity;

    ContactSyncNoListener(PWSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogButtonIds dialog) {
        // A null dialog is tolerated; the choice is still stored.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Stored and applied before leaving, so the service has the choice when the tabs start.
        ModuleSettings.set(activity, ModuleSettings.CONTACT_SYNC, false);
        FragmentTabs.start(activity);
        // Finished after starting the tabs, so back does not return to the password screen.
        activity.finish();
    }
}
