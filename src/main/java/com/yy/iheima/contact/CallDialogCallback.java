/*
 * Acts on the choice made in a call dialog for one contact on the phone fragment. A free call goes
 * through CallUtil with the contact's uid, phone and dial number, a normal call dials the dial
 * number, and cancel does nothing.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.widget.Toast;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.widget.dialog.CallDialog;
import com.yy.yymeet.R;

class CallDialogCallback implements CallDialog.CallDialogListener {
    final PhoneFragment fragment;
    final Activity activity;
    final ContactInfoModel.ContactItem contact;

    CallDialogCallback(PhoneFragment phoneFragment, Activity activity, ContactInfoModel.ContactItem contactItem) {
        this.fragment = phoneFragment;
        this.activity = activity;
        this.contact = contactItem;
    }

    @Override
    public void onFreeCall() {
        CallUtil.startFreeCall(this.activity, this.contact.uid, this.contact.phone, this.contact.dialNumber, null);
    }

    @Override
    public void onNormalCall() {
        // A normal call is placed only when the contact lets its phone be shown; otherwise an
        // error toast is shown.
        if (this.fragment.model.canShowItemPhone(this.contact)) {
            CallUtil.teleCall(this.activity, this.contact.dialNumber, false, null);
        } else {
            // The message text is read from the fragment's resources, while the toast is tied to
            // the activity.
            Toast.makeText(this.activity, this.fragment.getString(R.string.str_normal_call_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancelling needs no cleanup here, so the method is empty.
     */
    @Override
    public void onCancel() {
    }
}
