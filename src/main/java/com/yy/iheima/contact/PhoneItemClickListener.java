/*
 * Opens a chat with the model's current item, but only when the model's isWeihuiFriend check
 * passes; otherwise the click does nothing.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.util.CallUtil;

class PhoneItemClickListener implements View.OnClickListener {
    final PhoneFragment fragment;

    PhoneItemClickListener(PhoneFragment phoneFragment) {
        this.fragment = phoneFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.model.isWeihuiFriend()) {
            ContactInfoModel.ContactItem currentItemOrNull = this.fragment.model.getCurrentItemOrNull();
            CallUtil.openChatById(this.fragment.getActivity(), currentItemOrNull.uid);
        }
    }
}
