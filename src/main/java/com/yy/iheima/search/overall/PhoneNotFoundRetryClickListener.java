/*
 * Button handler for the phone not-found alert; it dismisses the common alert on the presenter's
 * activity and starts no new search.
 */
package com.yy.iheima.search.overall;

import android.view.View;

import com.yy.iheima.BaseActivity;

class PhoneNotFoundRetryClickListener implements View.OnClickListener {

    final PhoneSearchResultRunnable owner;

    PhoneNotFoundRetryClickListener(PhoneSearchResultRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) owner.owner.activity).hideCommonAlert();
    }

}
