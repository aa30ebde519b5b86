/*
 * Action sheet listener for one shield list entry. Choosing item 0 calls
 * HarassShieldUtils.unShieldContact with the entry's contact uid and phone number, passing the
 * activity as both the first and last argument; any other item and cancel do nothing.
 */
package com.yy.iheima.settings;

import com.yy.iheima.util.HarassShieldUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

class ShieldDeleteDialogListener implements ActionSheetDialog.ActionSheetListener {
    final ShieldListActivity activity;
    final ShieldListAdapter.ShieldEntry entry;

    ShieldDeleteDialogListener(ShieldListActivity activity, ShieldListAdapter.ShieldEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    public void onCancel() {
    }

    public void onItemSelected(int itemIndex) {
        switch (itemIndex) {

            case 0:
                HarassShieldUtils.unShieldContact(this.activity, this.entry.contactUid, this.entry.phoneNumber, this.activity);
                return;
        }
    }
}
