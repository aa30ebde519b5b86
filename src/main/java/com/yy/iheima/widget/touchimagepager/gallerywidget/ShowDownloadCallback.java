/*
 * Receives the result of a download started by FilePagerAdapterV2.loadImage for one page and
 * forwards progress, success and failure to the adapter's loadCallback. Only the latest download
 * draws into its view; an older one just marks its file shown so the page shows it on its next
 * load.
 */
package com.yy.iheima.widget.touchimagepager.gallerywidget;

import android.util.Log;
import android.widget.Toast;

import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import com.yy.yymeet.R;

import java.io.File;

class ShowDownloadCallback implements HttpHelper.ResultCallback {
    final FilePagerAdapterV2 adapter;
    final String url;
    final int position;
    final File file;
    final FileTouchImageView view;
    ShowDownloadCallback(FilePagerAdapterV2 adapter, String url, int position, File file, FileTouchImageView view){
        this.adapter = adapter;
        this.url = url;
        this.position = position;
        this.file = file;
        this.view = view;
    }

    @Override
    public void onProgress(int total, int current) {
        if (adapter.loadCallback != null) {
            adapter.loadCallback.onProgress(total, current);
        }
    }

    private void deleteFile(File f){
        if(f != null && f.exists()){
            f.delete();
        }
    }

    @Override
    public void onSuccess(int statusCode, String responseData) {
        BaseLogger.info("PictureViewerActivity", "图片网络下载成功...");
        BaseLogger.debug(getClass().getSimpleName(), "onResult mLatestUrl==realUrl? "+(adapter.latestUrl == url) + "; pos="+position);
        // Stale when a newer download has replaced adapter.latestUrl, in which case nothing is
        // drawn.
        if(adapter.latestUrl != url) {
            adapter.shownPaths.put(file.getAbsolutePath(), true);
        }else {
            adapter.showLocalImage(view, file.getAbsolutePath());
        }
        if (adapter.loadCallback != null) {
            // Passes the local file path, not the response data.
            adapter.loadCallback.onSuccess(statusCode, file.getAbsolutePath());
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg, Throwable t) {
        Log.e("PictureViewerActivity", "download failed:" + url + ",statusCode:" + error_msg);
        //当前显示更提示下载失败
        if(position == adapter.getSelectedPosition()) {
            Toast.makeText(adapter.context4, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }

        // The partial file is removed so the exists check in getLocalPath doesn't take it for a
        // finished picture.
        deleteFile(file);
        if (adapter.loadCallback != null) {
            adapter.loadCallback.onFailure(statusCode, file.getAbsolutePath(), t);
        }
    }
}
