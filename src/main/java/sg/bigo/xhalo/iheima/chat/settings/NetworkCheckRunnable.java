/*
 * Checks the linkd connection: when it is up, the contact setting activity shows its
 * contact-not-exist state; otherwise a no-network toast is shown and the activity finishes.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;

class NetworkCheckRunnable implements Runnable {
    final ContactSettingActivity activity;

    NetworkCheckRunnable(ContactSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (LinkdHelper.isLinkdConnected()) {
            this.activity.showContactNotExist();
            return;
        }
        Toast.makeText(this.activity.getApplicationContext(), R.string.xhalo_community_no_network, Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
