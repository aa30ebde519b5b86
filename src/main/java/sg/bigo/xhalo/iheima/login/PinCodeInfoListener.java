package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * The "a code will be sent to ..." question of the SMS log-in: OK goes on to the SMS step with the
 * number; cancel only closes it.
 */
final class PinCodeInfoListener implements View.OnClickListener {
    final FillPhoneNumberActivity activity;
    final String phone;

    PinCodeInfoListener(FillPhoneNumberActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        // Cancel, or no country picked, only closes the question; the next screen needs the
        // country code beside the number.
        if (v.getId() != DialogButtonIds.positiveId || activity.selectedCountry == null) {
            return;
        }
        Intent intent = new Intent(activity, SignupSmsVerifyUserInfoActivity.class);
        intent.putExtra("extra_country_code", activity.selectedCountry.code);
        intent.putExtra("extra_phone", phone);
        // The next screen reads the flow to run from "extra_operation".
        intent.putExtra("extra_operation", 2);
        activity.startActivity(intent);
    }
}
