package com.yy.iheima.contact.filter;

import android.view.View;

/** The dial button of the no-network dialog: calls the number as a normal phone call. */
final class ContactCacheManager implements View.OnClickListener {
    final FilterContactHelper helper;
    final String phone;

    ContactCacheManager(FilterContactHelper helper, String phone) {
        this.helper = helper;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        if (helper.confirmDialog != null) {
            helper.confirmDialog.dismiss();
            helper.confirmDialog = null;
        }
        helper.dialNormal(phone);
    }
}
