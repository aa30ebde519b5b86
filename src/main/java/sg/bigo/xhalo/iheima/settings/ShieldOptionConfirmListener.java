/*
 * Applies the option picked in a dialog to one shield entry. The chosen index is mapped through
 * the types array to a shield type and an expiry, and these are written to the entry's row with
 * HarassShieldUtils.updateShield.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.ContentValues;

import sg.bigo.xhalo.iheima.util.HarassShieldUtils;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;

class ShieldOptionConfirmListener implements OptionDialog.ChoiceDialogListener {

    final ShieldListActivity activity;

    final int[] types;

    final ShieldListAdapter.ShieldItem item;

    ShieldOptionConfirmListener(ShieldListActivity activity, int[] types, ShieldListAdapter.ShieldItem item) {
        this.activity = activity;
        this.types = types;
        this.item = item;
    }

    @Override
    public void onChoice(int which) {
        // Indexes outside the types array write nothing.
        if (which >= types.length || which < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        // Types 0 and 2 set shield type 3, and types 1 and 3 set shield type 2. Types 0 and 1
        // never expire (-1), while 2 and 3 expire one day later, now plus 86,400,000 ms. Any other
        // type still calls updateShield, but with empty values.
        switch (types[which]) {
        case 0:
            values.put("shield_type", 3);
            values.put("expiry", -1L);
            break;
        case 1:
            values.put("shield_type", 2);
            values.put("expiry", -1L);
            break;
        case 2:
            // shielded for one day
            values.put("shield_type", 3);
            values.put("expiry", System.currentTimeMillis() + 86400000L);
            break;
        case 3:
            values.put("shield_type", 2);
            values.put("expiry", System.currentTimeMillis() + 86400000L);
            break;
        default:
            break;
        }
        HarassShieldUtils.updateShield(activity, item.rowId, values);
    }

    @Override
    public void onCancel() {

    }
}
