/*
 * Handles the buttons of an avatar confirm dialog. Only a click on the positive button acts: it
 * uploads the held url through the fragment, then closes the dialog.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.yymeet.R;

class AvatarConfirmClickListener implements View.OnClickListener {
    final SetupGuideInformationFragment fragment;
    final String url;

    AvatarConfirmClickListener(SetupGuideInformationFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            fragment.uploadAvatar(url);
            fragment.dismissDialog();
        }
    }
}
