/*
 * Unshields the entry's contact by uid and phone when the first option of a confirm dialog is
 * chosen, passing the activity as the last argument; any other choice, and cancel, do nothing.
 */
package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalo.iheima.util.HarassShieldUtils;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class ShieldRemoveConfirmListener implements OptionDialog.ChoiceDialogListener {

    final ShieldListActivity activity;

    final ShieldListAdapter.ShieldItem item;

    ShieldRemoveConfirmListener(ShieldListActivity activity, ShieldListAdapter.ShieldItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onChoice(int which) {
        switch (which) {
        case 0:
            HarassShieldUtils.unshieldContact(activity, item.uid, item.phone, activity);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCancel() {

    }
}
