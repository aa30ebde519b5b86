/*
 * Closes the setup guide fragment's current dialog on any click, whatever view was clicked, and
 * does nothing else.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

class SetupGuideNextClickListener implements View.OnClickListener {
    final SetupGuideInformationFragment fragment;

    SetupGuideNextClickListener(SetupGuideInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissDialog();
    }
}
