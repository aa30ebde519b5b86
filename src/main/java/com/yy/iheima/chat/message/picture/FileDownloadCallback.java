/*
 * Completes a single image download for the viewer adapter. On success the target file is shown in
 * the given image view, on failure a short toast reports it, and progress updates are ignored.
 */
package com.yy.iheima.chat.message.picture;

import android.widget.Toast;

import com.yy.iheima.util.HttpHelper;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;
import com.yy.yymeet.R;

import java.io.File;

class FileDownloadCallback implements HttpHelper.ResultCallback {
    
    final AlbumViewerFragment.ViewerAdapter adapter;
    final FileTouchImageView view;
    final File file;

    FileDownloadCallback(final AlbumViewerFragment.ViewerAdapter adapter, final FileTouchImageView view, final File file) {
        this.adapter = adapter;
        this.view = view;
        this.file = file;
    }

    @Override
    public void onProgress(int progress, int total) {}
    
    @Override
    public void onSuccess(int statusCode, String filePath) {
        // The path comes from the file given at construction, not from the filePath argument.
        adapter.setImagePath(view, file.getAbsolutePath());
    }
    
    @Override
    public void onFailure(int statusCode, String filePath, Throwable ex) {
        Toast.makeText(adapter.context, R.string.download_failed, Toast.LENGTH_SHORT).show();
    }
    
}
