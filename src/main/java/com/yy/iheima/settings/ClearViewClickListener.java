/*
 * Click handler that empties the activity's overlayContainer and hides it with GONE, so the empty
 * container no longer takes layout space.
 */
package com.yy.iheima.settings;

import android.view.View;

class ClearViewClickListener implements View.OnClickListener {

    final BeansDetailActivity activity;

    ClearViewClickListener(BeansDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.overlayContainer.removeAllViews();
        activity.overlayContainer.setVisibility(View.GONE);
    }

}
