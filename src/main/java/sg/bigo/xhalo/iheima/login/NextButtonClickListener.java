package sg.bigo.xhalo.iheima.login;

import android.view.View;

/** "Next" of the phone screen: checks and submits the typed number. */
final class NextButtonClickListener implements View.OnClickListener {
    final FillPhoneNumberActivity activity;

    NextButtonClickListener(FillPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(activity.phoneEdit);
        // Every non-digit is stripped, so "+1 (234) 567" is sent as "1234567". Input with no
        // digits sends "".
        activity.submitPhoneNumber(activity.phoneEdit.getText().toString().replaceAll("[^0-9]", ""));
    }
}
