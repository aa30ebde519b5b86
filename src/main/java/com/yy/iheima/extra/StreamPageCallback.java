/*
 * Receives page-load events from the stream fragment and copies the share title, url, logo and
 * abstract into the activity, where the share button reads them. It also switches the topbar
 * between a titled view and a share view.
 */
package com.yy.iheima.extra;

import android.text.TextUtils;

import com.ss.android.sdk.stream.fragment.StreamCallback;

class StreamPageCallback extends StreamCallback {

    StreamPageCallback(SsToutiaoActivity activity) {
        super();
        this.activity = activity;
    }

    final SsToutiaoActivity activity;

    @Override
    public void onPageLoaded(String title, boolean fromWebpage, String shareUrl, String shareLogo,
            String shareTitle, String shareAbstract) {

        if (shareTitle != null) {
            shareTitle = shareTitle.replace("", "");
        }
        if (shareAbstract != null) {
            shareAbstract = shareAbstract.replace("", "");
        }

        // share updated
        activity.shareTitle = shareTitle;
        activity.shareUrl = shareUrl;
        activity.shareImageUrl = shareLogo;
        activity.shareContent = shareAbstract;

        // topbar updated
        if (activity.topbar != null) {
            // A webpage with a non-empty share url blanks the title and shows the share button;
            // anything else shows the title and hides the button.
            if (fromWebpage && !TextUtils.isEmpty(shareUrl)) {
                activity.topbar.setTitle("");
                activity.topbar.showRightView();
            } else {
                activity.topbar.setTitle(title);
                activity.topbar.hideRightView();
            }
        }
    }
}
