/*
 * On click, reads the address currently shown in the given email row and passes it, with the
 * SocialFragment's activity, to CallUtil.sendEmail. The text is read at click time, not when the
 * listener is made.
 */
package com.yy.iheima.contact;

import android.view.View;

import com.yy.iheima.contact.cardview.EmailItemView;
import com.yy.iheima.util.CallUtil;

class EmailClickListener implements View.OnClickListener {

    final SocialReloadTask outer;

    final EmailItemView view;

    EmailClickListener(SocialReloadTask outer, EmailItemView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String email = this.view.getEmailView().getText().toString();
        CallUtil.sendEmail(outer.fragment.getActivity(), email);
    }
}
