/*
 * Handles a button click on a dialog shown by CreateFamilyActivity: the positive button opens the
 * charge info screen with a title extra, and every click, positive or not, ends by asking the
 * activity to refresh its view.
 */
package sg.bigo.xhalo.iheima.family;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class CreateFamilyClickListener implements View.OnClickListener {
    final CreateFamilyActivity activity;

    CreateFamilyClickListener(CreateFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.POSITIVE) {
            Intent intent = new Intent(activity.getBaseContext(), DialbackChargeInfoActivity.class);
            intent.putExtra("EXTRA_TITLE", activity.getString(R.string.xhalo_dialback_call_suggest_charge_mycharge_info));
            activity.startActivity(intent);
        }
        activity.refreshView();
    }
}
