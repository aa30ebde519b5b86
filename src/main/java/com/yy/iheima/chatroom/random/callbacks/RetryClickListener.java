/*
 * Handles the upload retry alert. The positive button calls owner.uploadAvatar again with the
 * stored file path, mode, index and retry flag, and any button closes the alert.
 */
package com.yy.iheima.chatroom.random.callbacks;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.yymeet.R;

class RetryClickListener implements View.OnClickListener {

    /**
     * mode, index and retry are passed unchanged as uploadAvatar's last three arguments.
     */
    final boolean retry;
    final int mode;
    final int index;
    final String filePath;
    final Handler handler;
    final BaseActivity activity;
    final Fragment fragment;
    final DragPhotoGridView photoGrid;
    final RandomProfileModel owner;

    RetryClickListener(RandomProfileModel owner, BaseActivity activity, Fragment fragment, DragPhotoGridView photoGrid, Handler handler, String filePath, int mode,
            int index, boolean retry) {
        this.owner = owner;
        this.activity = activity;
        this.fragment = fragment;
        this.photoGrid = photoGrid;
        this.handler = handler;
        this.filePath = filePath;
        this.mode = mode;
        this.index = index;
        this.retry = retry;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            owner.uploadAvatar(activity, fragment, photoGrid, handler, filePath,
                    mode, index, retry);
        }
        // Runs for every button, so the alert is dismissed whether or not a retry started.
        if (activity != null) {
            activity.hideAlert();
        }
    }
};
