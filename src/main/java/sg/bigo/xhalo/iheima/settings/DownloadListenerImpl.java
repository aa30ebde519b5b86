package sg.bigo.xhalo.iheima.settings;

import android.webkit.DownloadListener;

/** A download link in the page asks first (showDownloadDialog), then opens in the browser. */
final class DownloadListenerImpl implements DownloadListener {
    final BaseWebPageActivity activity;

    DownloadListenerImpl(BaseWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // No dialog is shown on a closing activity.
        if (activity.isFinishing()) {
            return;
        }
        // Kept for the dialog's confirm button, which opens this link.
        activity.downloadUrl = url;
        activity.showDownloadDialog();
    }
}
