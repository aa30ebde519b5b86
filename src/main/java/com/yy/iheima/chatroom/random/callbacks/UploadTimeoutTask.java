/*
 * Timeout step of an avatar upload, posted by uploadAvatar to run ten seconds after the upload
 * starts. When run, it sets the flag it shares with the upload's callback, and for request code
 * 1000 it calls retryUploadAvatar with error code 13, carrying the same activity, grid, path,
 * position and album flag as the first attempt.
 */
package com.yy.iheima.chatroom.random.callbacks;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.gridview.DragPhotoGridView;

import java.util.concurrent.atomic.AtomicBoolean;

class UploadTimeoutTask implements Runnable {
    final RandomProfileModel owner;
    final AtomicBoolean started;
    final int type;
    final BaseActivity activity;
    final Fragment fragment;
    final DragPhotoGridView view;
    final Handler handler;
    final String path;
    final int index;
    final boolean forceUpload;


    UploadTimeoutTask(final RandomProfileModel owner, AtomicBoolean started, final int type, final BaseActivity baseActivity, final Fragment fragment, final DragPhotoGridView photoGrid,
                      final Handler uiHandler, final String imgPath, final int pos, final boolean setAsAlbum) {
        this.owner = owner;
        this.started = started;
        this.type = type;
        activity = baseActivity;
        this.fragment = fragment;
        view = photoGrid;
        this.handler = uiHandler;
        path = imgPath;
        index = pos;
        forceUpload = setAsAlbum;
    }
    @Override
    public void run() {
        // The flag is set whatever the type, before any retry starts.
        started.set(true);
        if (type == 1000) {
            owner.retryUploadAvatar(activity, fragment, view, handler, path, type, index, forceUpload, 13);
        }
    }
}
