/*
 * Receives the result of a download started by FilePagerAdapterV2.preloadImage, which draws
 * nothing. On success it either marks the file shown in the adapter or, when it is still the
 * latest download, tells the adapter's ShowCallback; on failure it deletes the partial file.
 */
package com.yy.iheima.widget.touchimagepager.gallerywidget;

import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

import java.io.File;

class PreloadDownloadCallback implements HttpHelper.ResultCallback {
    final FilePagerAdapterV2 adapter;
    final String url;
    final File file;
    PreloadDownloadCallback(FilePagerAdapterV2 adapter, String url, File file){
        this.adapter = adapter;
        this.url = url;
        this.file = file;
    }

    @Override
    public void onProgress(int total, int current) {
    }

    private void deleteFile(File f){
        if(f != null && f.exists()){
            f.delete();
        }
    }

    @Override
    public void onSuccess(int statusCode, String responseData) {
        BaseLogger.debug("PictureViewerActivity", " 2  图片网络下载成功..." + url);
        // Identity check against the adapter's latest URL; when this is the latest, the file isn't
        // marked, and the selected position, not the preloaded one, is reported.
        if(adapter.latestUrl != url) {
            adapter.shownPaths.put(file.getAbsolutePath(), true);
        }else{
            if(adapter.callback != null){
                adapter.callback.onPositionShown(adapter.getSelectedPosition());
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String error_msg, Throwable t) {
        BaseLogger.error("PictureViewerActivity", "download failed:" + url + ",statusCode:" + error_msg);
        deleteFile(file);
    }
}
