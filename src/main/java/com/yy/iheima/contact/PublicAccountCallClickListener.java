/*
 * Calls the public account's phone through the activity's callPhone. This happens only after
 * contact info is loaded and has a non-empty phone; otherwise the click is ignored.
 */
package com.yy.iheima.contact;

import android.text.TextUtils;
import android.view.View;

class PublicAccountCallClickListener implements View.OnClickListener {
    final PublicAccountDetailActivity activity;

    PublicAccountCallClickListener(PublicAccountDetailActivity publicAccountDetailActivity) {
        this.activity = publicAccountDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.contactInfo != null && !TextUtils.isEmpty(this.activity.contactInfo.phone)) {
            this.activity.callPhone();
        }
    }
}
