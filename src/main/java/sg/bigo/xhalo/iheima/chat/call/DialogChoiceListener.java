/*
 * Option-dialog handler that blocks the caller's uid, through shieldContact for index 0 and
 * through shieldContactForever for index 1, and in both cases hangs up and closes the call screen.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.util.HarassShieldUtils;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class DialogChoiceListener implements OptionDialog.ChoiceDialogListener {
    final P2pCallActivity activity;
    final int uid;

    DialogChoiceListener(P2pCallActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onItemSelected(int index) {
        // Any other index, and cancelling the dialog, leave the call running with no block
        // applied.
        switch (index) {
            case 0:
                // The application context is passed rather than the activity, and the block is
                // issued before the hang-up.
                HarassShieldUtils.shieldContact(activity.getApplicationContext(),
                                                uid, null, null);
                activity.hangUpAndExit();
                break;
            case 1:
                HarassShieldUtils.shieldContactForever(activity.getApplicationContext(),
                                                       uid, null, null);
                activity.hangUpAndExit();
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
