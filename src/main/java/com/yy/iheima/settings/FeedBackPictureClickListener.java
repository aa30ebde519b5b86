/*
 * Click listener tied to a feedback picture-viewer activity; a click on its view changes no state
 * and makes no call.
 */
package com.yy.iheima.settings;

import android.view.View;

class FeedBackPictureClickListener implements View.OnClickListener {
    final FeedBackPictureViewActivity activity;

    FeedBackPictureClickListener(FeedBackPictureViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }

}
