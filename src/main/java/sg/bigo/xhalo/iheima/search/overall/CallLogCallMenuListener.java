/*
 * Handles choices in the one-item call log menu built by CallLogMenus.showCallLogMenu. Position 0,
 * the call history entry, opens the call log screen for the item; dismissal and any other position
 * do nothing.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.app.Activity;

import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;

final class CallLogCallMenuListener implements ItemOptionsDialog.OptionsCallback {

    final Activity activity;
    final CallLogSearchItem item;

    CallLogCallMenuListener(Activity activity, CallLogSearchItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemSelected(int index) {
        switch (index) {
        case 0:
            CallLogMenus.startCallLogActivity(activity, item);
            break;
        default:
            return;
        }
    }

}
