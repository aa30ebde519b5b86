/*
 * Opens the more-options menu of the public account page by calling showMoreOptions on the
 * activity.
 */
package com.yy.iheima.contact;

import android.view.View;

class PublicAccountRefreshClickListener implements View.OnClickListener {
    final PublicAccountDetailActivity activity;

    PublicAccountRefreshClickListener(PublicAccountDetailActivity publicAccountDetailActivity) {
        this.activity = publicAccountDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showMoreOptions();
    }
}
