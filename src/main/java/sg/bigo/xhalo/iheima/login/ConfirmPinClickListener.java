package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * The "a code will be sent to ..." question of the SMS log-in: OK goes on to the SMS step with
 * the number and the password; cancel only closes it.
 */
final class ConfirmPinClickListener implements View.OnClickListener {
    final FillPhoneNumberSecondActivity activity;

    ConfirmPinClickListener(FillPhoneNumberSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        // Cancel, or no country picked yet, only closes the question, because the SMS step needs
        // the country code.
        if (v.getId() != DialogButtonIds.positiveId || activity.selectedCountry == null) {
            return;
        }
        // These keys must match the ones SignupSmsVerifyUserInfoActivity reads. Nothing is passed
        // back, so this screen stays under it.
        Intent intent = new Intent(activity, SignupSmsVerifyUserInfoActivity.class);
        intent.putExtra("extra_country_code", activity.selectedCountry.code);
        intent.putExtra("extra_phone", activity.rebindPhoneNumber);
        intent.putExtra("extra_password", activity.password);
        intent.putExtra("extra_operation", 2);
        activity.startActivity(intent);
    }
}
