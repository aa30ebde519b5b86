/*
 * Reacts to the option dialog built by GroupSettingFragment.showDissolveDialog(): picking the
 * first option opens a confirmation alert whose clicks go to DissolveConfirmClickListener.
 */
package sg.bigo.xhalo.iheima.group;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class DissolveDialogListener implements OptionDialog.ChoiceDialogListener {
    final GroupSettingFragment fragment;

    DissolveDialogListener(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChoice(int which) {
        // Only index 0 acts; any other choice and a cancel are ignored.
        switch (which) {
            case 0:
                fragment.showCommonAlert(0, R.string.xhalo_dissolve_family_tips, R.string.xhalo_ok, R.string.xhalo_cancel, new DissolveConfirmClickListener(this));
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
