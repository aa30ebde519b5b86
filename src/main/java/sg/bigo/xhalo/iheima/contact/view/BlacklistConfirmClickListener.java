/*
 * Handles both buttons of the blacklist confirmation dialog. The positive button closes the
 * dialog, shows a loading indicator and asks the contact model to update the blacklist, and
 * BlacklistUpdateCallback later hides the indicator. Any other button just closes the dialog.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.os.RemoteException;
import android.view.View;

import sg.bigo.xhalo.R;

class BlacklistConfirmClickListener implements View.OnClickListener {
    final ContactActivity activity;

    BlacklistConfirmClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            this.activity.dismissDialog();
            this.activity.showLoading(R.string.xhalo_setting_privacy_blacklist_update);
            try {
                // The callback keeps this listener so it can reach the activity when the result
                // arrives.
                this.activity.contactModel.updateBlacklist(new BlacklistUpdateCallback(this));
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                this.activity.dismissLoading();
                return;
            }
        }
        this.activity.dismissDialog();
    }
}
