/*
 * Alert button handler used when a typed group id cannot be parsed; it only dismisses the common
 * alert on the presenter's activity.
 */
package com.yy.iheima.search.overall;

import android.view.View;

import com.yy.iheima.BaseActivity;

class GroupNotFoundRetryClickListener implements View.OnClickListener {

    final OverallSearchPresenter owner;

    GroupNotFoundRetryClickListener(OverallSearchPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((BaseActivity) owner.activity).hideCommonAlert();
    }

}
