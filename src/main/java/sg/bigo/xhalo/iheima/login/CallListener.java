package sg.bigo.xhalo.iheima.login;

import android.view.View;

/** "Get the code" of the sign-up: checks the typed number, then asks for a code for it. */
final class CallListener implements View.OnClickListener {
    final RegisterActivity activity;

    CallListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Everything but digits is stripped, so "+86 138-0000" is checked as "861380000".
        String phone = activity.phoneEdit.getText().toString().replaceAll("[^0-9]", "");
        if (activity.validatePhone(phone)) {
            // The number is remembered only once it passes, right before the code is asked for.
            activity.lastPhone = phone;
            activity.requestPinCode();
        }
    }
}
