/*
 * Sends clicks on a view to the public account detail activity's action button handler, whichever
 * view was clicked.
 */
package com.yy.iheima.contact;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {

    final PublicAccountDetailActivity activity;

    ActivityClickListener(PublicAccountDetailActivity word1) {
        activity = word1;
    }

    @Override
    public void onClick(View view) {
        activity.onActionButtonClick();
    }

}
