package sg.bigo.xhalo.iheima.redpacket.view;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;

/**
 * "My account" of the create screen opens the user's diamond account.
 */
class MyAccountClickListener implements View.OnClickListener {
    final CreateRedPacketActivity activity;

    MyAccountClickListener(CreateRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DialbackChargeInfoActivity.class);
        // The title goes in under the plain key "EXTRA_TITLE", which must match the key
        // DialbackChargeInfoActivity reads.
        intent.putExtra("EXTRA_TITLE", activity.getString(R.string.xhalo_dialback_call_suggest_charge_mycharge_info));
        activity.startActivity(intent);
    }
}
