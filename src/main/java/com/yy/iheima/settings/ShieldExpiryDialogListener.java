/*
 * Action sheet listener that changes one shield entry. Item 3 removes the shield, and the other
 * items pick an option code from the array given at construction, then write a new shield type and
 * expiry to the entry's row by id.
 */
package com.yy.iheima.settings;

import android.content.ContentValues;

import com.yy.iheima.util.HarassShieldUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;

class ShieldExpiryDialogListener implements ActionSheetDialog.ActionSheetListener {
    final ShieldListActivity activity;
    final ShieldListAdapter.ShieldEntry entry;
    final int[] expiryOptions;

    ShieldExpiryDialogListener(ShieldListActivity listActivity, ShieldListAdapter.ShieldEntry shieldEntry, int[] options) {
        this.activity = listActivity;
        this.entry = shieldEntry;
        this.expiryOptions = options;
    }

    public void onCancel() {
    }

    public void onItemSelected(int itemIndex) {
        // Index 3 is tested before the range check, so it always means remove, whatever the length
        // of the options array.
        if (itemIndex == 3) {
            // Only type 2 (removed by uid) and type 3 (removed by version) are handled; other
            // types return unchanged.
            switch (this.entry.shieldType) {

                default:
                    return;

                case 2:
                    HarassShieldUtils.unshieldInviter(this.activity, this.entry.uid);
                    return;
                case 3:
                    HarassShieldUtils.unshieldRoom(this.activity, this.entry.version);
                    return;

            }
        } else if ((itemIndex < this.expiryOptions.length) && (itemIndex >= 0)) {
            // An index outside the options array is ignored and no update is made.
            ContentValues shieldValues = new ContentValues();
            // Codes 0 and 2 store type 3, codes 1 and 3 store type 2. Codes 0 and 1 store -1,
            // which the adapter shows as the "auto" text. Any other code leaves the values empty,
            // but the update below still runs.
            switch (this.expiryOptions[itemIndex]) {
                default:
                    break;
                case 0:
                    shieldValues.put("shield_type", Integer.valueOf(3));
                    shieldValues.put("expiry", Long.valueOf(-1L));
                    break;
                case 1:
                    shieldValues.put("shield_type", Integer.valueOf(2));
                    shieldValues.put("expiry", Long.valueOf(-1L));
                    break;
                case 2:
                    shieldValues.put("shield_type", Integer.valueOf(3));
                    // Now plus 1000 * 3600 * 24 = 86,400,000 ms, that is 24 hours ahead.
                    shieldValues.put("expiry", Long.valueOf(1000L * 3600L * 24L + System.currentTimeMillis()));
                    break;
                case 3:
                    shieldValues.put("shield_type", Integer.valueOf(2));
                    shieldValues.put("expiry", Long.valueOf(1000L * 3600L * 24L + System.currentTimeMillis()));
                    break;
            }
            HarassShieldUtils.updateRoomShield(this.activity, this.entry.id, shieldValues);
        }

    }
}
