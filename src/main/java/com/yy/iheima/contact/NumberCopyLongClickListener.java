/*
 * Backs a long press on a number row of the phone fragment. It asks the fragment's model whether
 * the contact's phone may be shown, then tries to copy the dial number through ClipboardUtil, and
 * reports the result in a short toast.
 */
package com.yy.iheima.contact;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.util.ClipboardUtil;
import com.yy.yymeet.R;

/**
 * On long press, copies the dial number when the contact lets its phone be shown; either way it
 * shows a toast.
 */
class NumberCopyLongClickListener implements View.OnLongClickListener {
    final ContactInfoModel.ContactItem contact;
    final PhoneFragment fragment;

    NumberCopyLongClickListener(PhoneFragment phoneFragment, ContactInfoModel.ContactItem contactItem) {
        this.fragment = phoneFragment;
        this.contact = contactItem;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean onLongClick(View view) {
        if (this.fragment.model.canShowItemPhone(this.contact)) {
            // When ClipboardUtil reports a failed copy, the user sees the same cannot-copy message
            // as for a hidden number.
            if (ClipboardUtil.copyText(this.fragment.getActivity(), this.contact.dialNumber)) {
                Toast.makeText(this.fragment.getActivity(), R.string.contact_num_already_copyed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.fragment.getActivity(), R.string.contact_num_cannot_copyed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.fragment.getActivity(), R.string.contact_num_cannot_copyed, Toast.LENGTH_SHORT).show();
        }
        // Returning true marks the long press as consumed in every case.
        return true;
    }
}
