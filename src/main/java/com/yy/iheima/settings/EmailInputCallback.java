package com.yy.iheima.settings;

import android.text.TextUtils;
import android.widget.Toast;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.EditTextDialog;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/** The email typed in the profile: a valid one becomes the email shown on the business card. */
class EmailInputCallback implements EditTextDialog.OnTextInputListener {
    final ProfileSettingActivity activity;

    EmailInputCallback(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextInput(String text) {
        String email = text == null ? "" : text.trim();
        // An empty email is allowed and clears the shown one. Only a non-empty invalid email is
        // refused, and the dialog stays open.
        if (!TextUtils.isEmpty(email) && !activity.isEmailValid(email)) {
            Toast.makeText(activity, R.string.invalid_email_address, Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.emailDialog != null) {
            activity.emailDialog.dismiss();
        }
        // An unchanged email closes the dialog but sends no update.
        if (TextUtils.equals(email, activity.businessCard.displayEmail)) {
            return;
        }
        // The card and the text change before the server call, and stay changed if the service is
        // unbound.
        activity.businessCard.displayEmail = email;
        activity.emailText.setText(email);
        try {
            activity.updateBusinessCard(activity.contactInfo.uid, activity.businessCard);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(ProfileSettingActivity.TAG, "update email: service unbound");
        }
    }
}
