package sg.bigo.xhalo.iheima.settings;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress, and, when the screen was asked to (extra_web_title), the
 * page's own title in the top bar.
 */
final class WebChromeClientImpl extends WebChromeClient {
    final BaseWebPageActivity activity;
    final boolean pageTitle;

    WebChromeClientImpl(BaseWebPageActivity activity, boolean pageTitle) {
        this.activity = activity;
        this.pageTitle = pageTitle;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The bar is optional; without it, progress is ignored.
        if (activity.loadingBar != null) {
            activity.loadingBar.setProgress(newProgress);
            // The bar is hidden once progress reaches 100, the finished value.
            activity.loadingBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is used only with extra_web_title set; a null title keeps the current one.
        if (pageTitle && activity.topbar != null && title != null) {
            activity.topbar.setTitle(title);
        }
    }
}
