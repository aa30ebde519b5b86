/*
 * Loads a URL in the activity's web view on the UI thread, doing nothing once that view has been
 * destroyed and nulled.
 */
package com.yy.iheima.lanvovo;

class LoadUrlRunnable implements Runnable
{
    final LanvovoWebActivity activity;
    final String url;

    LoadUrlRunnable(LanvovoWebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (activity.webView != null) {
            activity.webView.loadUrl(url);
        }
    }
}
