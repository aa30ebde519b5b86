/*
 * Receives the result of downloading one gallery image into its cache file. On success it checks
 * whether this request's url is still the adapter's latestUrl. If it is, the file is shown in the
 * page view now. If not, the path is only marked as shown, so a later load of that page displays
 * the file without downloading again. On failure it shows a toast only if the page is still
 * current, and it deletes the cache file.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget;

import android.util.Log;
import android.widget.Toast;

import java.io.File;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class FileDownloadCallback implements HttpFileTransfer.ResultCallback {
    final FilePagerAdapterV2 adapter;
    final String url;
    final int position;
    final File file;
    final FileTouchImageView view;

    FileDownloadCallback(FilePagerAdapterV2 adapter, String url, int position, File file, FileTouchImageView view) {
        this.adapter = adapter;
        this.url = url;
        this.position = position;
        this.file = file;
        this.view = view;
    }

    @Override
    public void onProgress(int progress, int len) {

    }

    /**
     * Removes the target file if it exists, so a failed download does not leave a file that a
     * later load would treat as valid.
     */
    private void deleteFile(File f) {
        if (f != null && f.exists()) {
            f.delete();
        }
    }

    @Override
    public void onSuccess(int tag, String resultString) {
        LevelLogUtil.info("PictureViewerActivity", "图片网络下载成功...");
        LevelLogUtil.debug(getClass().getSimpleName(), "onResult mLatestUrl==realUrl? " + (adapter.latestUrl == url) + "; pos=" + position);
        // Compared by reference: loadItem stores the same String object in latestUrl that it
        // passes here, so only the most recent download matches.
        if (adapter.latestUrl != url) {
            adapter.shownPaths.put(file.getAbsolutePath(), true);
        } else {
            adapter.showLocalImage(view, file.getAbsolutePath());
        }
    }

    @Override
    public void onFailure(int tag, String statusCode, Throwable e) {
        Log.e("PictureViewerActivity", "download failed:" + url + ",statusCode:" + statusCode);
        // Failures for pages the user has already swiped away produce no toast.
        if (position == adapter.getCurrentPosition()) {
            Toast.makeText(adapter.context6, R.string.xhalo_download_failed, Toast.LENGTH_SHORT).show();
        }
        deleteFile(file);
    }
}
