/*
 * Handles the two buttons of the photo-choice dialog and dismisses the dialog after any click. The
 * take-photo button moves straight on with registration; if the service is unbound, it hides the
 * progress indicator instead. The album button fills registerInfo from the stored phone number and
 * photo data and the activity's state, then opens the profile screen.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Dialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

class PhotoChoiceClickListener implements View.OnClickListener {
    final Dialog dialog;
    final String phoneNumber;
    final byte[] photoData;
    final SignupSmsVerifyUserInfoSecondActivity activity;

    PhotoChoiceClickListener(SignupSmsVerifyUserInfoSecondActivity activity, String phoneNumber, byte[] photoData, Dialog dialog) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.photoData = photoData;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_take_photo) {
            try {
                this.activity.proceedWithRegistration();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                this.activity.hideProgress();
            }
        } else if (v.getId() == R.id.tv_select_from_album) {
            this.activity.registerInfo.phoneNo = PhoneNumUtil.parsePhoneNo(this.phoneNumber);
            this.activity.registerInfo.countryCode = this.activity.countryCode;
            // When photoData is null, any regData already in registerInfo is kept.
            if (this.photoData != null) {
                this.activity.registerInfo.regData = this.photoData;
            }
            this.activity.registerInfo.avatarSource = 1;
            this.activity.registerInfo.pinCode = this.activity.pinCode;
            // The type is 2 while rebinding and 1 otherwise; the flag is then cleared so a later
            // registration isn't treated as a rebind.
            this.activity.registerInfo.registerType = this.activity.isRebinding ? 2 : 1;
            this.activity.isRebinding = false;
            if (this.activity.avatarSelected) {
            }
            this.activity.gotoProfileActivity(true);
        }
        this.dialog.dismiss();
    }
}
