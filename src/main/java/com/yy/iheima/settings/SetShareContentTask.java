/*
 * Runnable that stores the share title, content, url and image on the web page activity, falling
 * back to a page or app default for each value that is empty.
 */
package com.yy.iheima.settings;

import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class SetShareContentTask implements Runnable {

    final BaseWebPageActivity.OpenApp openApp;
    final String title;
    final String content;
    final String url;
    final String imageUrl;

    SetShareContentTask(BaseWebPageActivity.OpenApp openApp, String title, String content, String url, String imageUrl) {
        this.openApp = openApp;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        BaseLogger.debug("lorlator-app", "webpage setTopRightShareContent -> title" + title + " , content: " + content + " , url: " + url + " , img: " + imageUrl);

        // Each field falls back on its own. An empty or null url uses the WebView's current url,
        // title uses the page title, content uses the wx_share_title string, and image uses
        // defaultShareImage. Both url paths go through normalizeUrl.
        openApp.activity.shareUrl = TextUtils.isEmpty(url) ? BaseWebPageActivity.normalizeUrl(openApp.activity, openApp.activity.webView.getUrl()) : BaseWebPageActivity.normalizeUrl(openApp.activity, url);
        openApp.activity.shareTitle = TextUtils.isEmpty(title) ? openApp.activity.webView.getTitle() : title;
        openApp.activity.shareContent = TextUtils.isEmpty(content) ? openApp.activity.getString(R.string.wx_share_title) : content;
        openApp.activity.shareImage = TextUtils.isEmpty(imageUrl) ?
                openApp.activity.defaultShareImage()
                :
                new UMImage(openApp.activity.getApplicationContext(), imageUrl);
    }
}
