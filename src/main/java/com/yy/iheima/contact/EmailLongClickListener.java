/*
 * On long press, copies the address shown in the given email row to the clipboard and shows a
 * short toast, using the SocialFragment's activity reached through the reload task.
 */
package com.yy.iheima.contact;

import android.view.View;
import android.widget.Toast;

import com.yy.iheima.contact.cardview.EmailItemView;
import com.yy.iheima.util.SystemUtils;
import com.yy.yymeet.R;

class EmailLongClickListener implements View.OnLongClickListener {

    final SocialReloadTask outer;

    final EmailItemView view;

    EmailLongClickListener(SocialReloadTask outer, EmailItemView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        String email = view.getEmailView().getText().toString();
        SystemUtils.copyToClipboard(outer.fragment.getActivity(), email);
        Toast.makeText(outer.fragment.getActivity(), R.string.contact_email_already_copyed,
                Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
