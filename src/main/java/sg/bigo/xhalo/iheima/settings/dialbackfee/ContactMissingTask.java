/*
 * Runnable that shows a short contact-missing toast and then finishes the reward activity it
 * holds.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.widget.Toast;

import sg.bigo.xhalo.R;

class ContactMissingTask implements Runnable {
    
    final GainCompleteRewardActivity activity;
    
    ContactMissingTask(GainCompleteRewardActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        // Toast needs a thread with a Looper, as does finishing the activity.
        Toast.makeText(activity, R.string.xhalo_contact_no_exist, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
