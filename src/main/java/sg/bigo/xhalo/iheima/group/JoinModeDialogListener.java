/*
 * Stores the join mode picked in the option dialog on GroupEditingFragment and shows it in the
 * settings item. Choice 0 sets attr 1 (anyone can join) and choice 1 sets attr 0 (verification
 * needed); type is 2 either way, and any other index changes nothing.
 */
package sg.bigo.xhalo.iheima.group;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class JoinModeDialogListener implements OptionDialog.ChoiceDialogListener {
    final GroupEditingFragment fragment;

    JoinModeDialogListener(GroupEditingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChoice(int which) {
        switch (which) {
            case 0:
                fragment.attr = (short) 1;
                fragment.type = 2;
                // In family mode (mode 1) the break inside the if skips the group wording, so
                // exactly one text is set.
                if (fragment.mode == 1) {
                    fragment.settingItem.getRightTextView().setText(R.string.xhalo_family_everyone_can_join);
                    break;
                }
                fragment.settingItem.getRightTextView().setText(R.string.xhalo_group_everyone_can_join);
                break;
            case 1:
                fragment.attr = (short) 0;
                fragment.type = 2;
                if (fragment.mode == 1) {
                    fragment.settingItem.getRightTextView().setText(R.string.xhalo_family_join_need_verify);
                    break;
                }
                fragment.settingItem.getRightTextView().setText(R.string.xhalo_group_join_need_verify);
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}
