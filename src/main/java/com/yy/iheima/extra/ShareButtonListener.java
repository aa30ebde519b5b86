/*
 * Click handler for the share button that passes the share fields last stored by the page callback
 * to the activity's share method.
 */
package com.yy.iheima.extra;

import android.view.View;

class ShareButtonListener implements View.OnClickListener {

    final SsToutiaoActivity activity;

    ShareButtonListener(SsToutiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while starting the share is printed and dropped.
        try {
            activity.share(activity.shareTitle, activity.shareContent, activity.shareUrl, activity.shareImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
