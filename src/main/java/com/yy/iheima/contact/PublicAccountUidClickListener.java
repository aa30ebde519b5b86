/*
 * Opens a chat with the public account's uid through CallUtil once contact info has been loaded;
 * before that, the click does nothing.
 */
package com.yy.iheima.contact;

import android.content.Context;
import android.view.View;

class PublicAccountUidClickListener implements View.OnClickListener {
    final PublicAccountDetailActivity activity;

    PublicAccountUidClickListener(PublicAccountDetailActivity publicAccountDetailActivity) {
        this.activity = publicAccountDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.contactInfo != null) {
            com.yy.iheima.util.CallUtil.openChatById((Context) this.activity, this.activity.contactInfo.uid);
        }
    }
}
