/*
 * Runnable that closes out a failed add-member attempt: it hides the activity's progress
 * indicator, then shows a long generic failure toast.
 */
package sg.bigo.xhalo.iheima.chat;

import android.widget.Toast;

import sg.bigo.xhalo.R;

class AddMemberFailureTask implements Runnable {
    final FamilyGroupAddMemberActivity activity;

    AddMemberFailureTask(FamilyGroupAddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
        Toast.makeText(activity, R.string.xhalo_error_failed, Toast.LENGTH_LONG).show();
    }
}
