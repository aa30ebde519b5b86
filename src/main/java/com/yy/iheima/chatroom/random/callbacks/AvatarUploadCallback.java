/*
 * Receives the HTTP upload result for a photo or head icon and routes it by requestType. A timeout
 * task on the shared handler is removed on every callback and re-armed while progress arrives;
 * once the shared cancelled flag is set, results are ignored. A successful result is parsed into a
 * URL pair and checked against the local file's MD5. It then goes to RandomProfileModel as an
 * album add (1001), an album replace at position (1002) or a head icon update (1000). Head icon
 * uploads that fail or mismatch go to retryUploadAvatar.
 */
package com.yy.iheima.chatroom.random.callbacks;

import static com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.TAG;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

class AvatarUploadCallback implements HttpHelper.ResultCallback {

    /**
     * Shared with whoever posts timeoutTask. Once true, every callback returns right after
     * removing the timeout.
     */
    final AtomicBoolean cancelled;
    final Runnable timeoutTask;
    final Handler handler;
    final RandomProfileModel owner;
    final String filePath;
    final int requestType;
    final BaseActivity activity;
    final Fragment fragment;
    final DragPhotoGridView photoGrid;
    final boolean addFirst;
    final int position;

    AvatarUploadCallback(RandomProfileModel owner, Handler handler, Runnable timeoutTask, AtomicBoolean cancelled, String filePath, int requestType,
            BaseActivity activity, Fragment fragment, DragPhotoGridView photoGrid, boolean addFirst, int position) {
        super();
        this.owner = owner;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.cancelled = cancelled;
        this.filePath = filePath;
        this.requestType = requestType;
        this.activity = activity;
        this.fragment = fragment;
        this.photoGrid = photoGrid;
        this.addFirst = addFirst;
        this.position = position;
    }

    @Override
    public void onSuccess(int res, String result) {
        Log.e("mark", "uploadAddorUpdateAlumPhoto res:" + res + ", result:" + result);

        // Removed first so the timeout cannot fire once a result has arrived, even when that
        // result is then ignored.
        handler.removeCallbacks(timeoutTask);
        if (cancelled.get()) {
            return;
        }
        Pair<String, String> pair = HttpHelper.parseUrlPair(result);
        // A result missing either half counts as failed. Only head icon uploads are retried; other
        // types return without hiding progress.
        if ((pair == null) || (pair.first == null) || (pair.second == null)) {
            if (requestType == 1000) { // head_icon.
                owner.retryUploadAvatar(activity, fragment, photoGrid, handler, filePath,
                        requestType, position, addFirst, 9);
            }
            return;
        }

        // The MD5 carried in the returned URL must equal the local file's MD5, so a result that
        // does not match the uploaded file is rejected.
        String urlMd5 = HttpHelper.extractCallId(pair.first);
        String fileMd5 = FileUtil2.getFileMd5(filePath);
        BaseLogger.verbose(TAG, "[MD5] uploadAddorUpdateAlumPhoto urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
        if (TextUtils.equals(urlMd5, fileMd5)) {
            BaseLogger.verbose(TAG, "[MD5] uploadAddorUpdateAlumPhoto urlMd5=fileMd5");
            String newsText = RandomProfileModel.sendShareText(pair.first, pair.second);
            if (requestType == 1001) {
                // The pair is passed in order, first then second. For head icons, pair.first
                // becomes headIconUrlBig and pair.second becomes headIconUrl.
                owner.uploadPhoto(activity, fragment, photoGrid, newsText, pair.first, pair.second, addFirst);
            } else if (requestType == 1002) {
                owner.uploadPhotoAt(activity, photoGrid, newsText, pair.first, pair.second, position);
            } else if (requestType == 1000) {
                // Without loaded contact info there is nothing to update, so a short toast is
                // shown and progress hidden. The try block keeps a failing toast from escaping the
                // callback.
                if (owner.contactInfo2 != null) {
                    owner.contactInfo2.headIconUrl = pair.second;
                    owner.contactInfo2.headIconUrlBig = pair.first;
                    // updateHeadIcon receives the small icon URL that was just stored.
                    owner.updateHeadIcon(activity, fragment, photoGrid, owner.contactInfo2.headIconUrl);
                    StatOutlet.reportError("uploadHeadIconWithThumb.ProfileSetting");
                } else {
                    try {
                        if (activity != null) {
                            Toast.makeText(activity, "更新失败，请重试", Toast.LENGTH_SHORT).show();
                            activity.hideProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else { // urlMd5 != fileMd5
            BaseLogger.error(TAG, "[MD5] uploadAddorUpdateAlumPhoto urlMd5!=fileMd5");
            // A mismatched head icon upload is retried with 9 as the last argument, where
            // onFailure passes the failure code res instead.
            if (requestType == 1000) {
                owner.retryUploadAvatar(activity, fragment, photoGrid, handler, filePath,
                        requestType, position, addFirst, 9);
            }
        }
    }

    @Override
    public void onFailure(int res, String s, Throwable tr) {
        Log.e("mark", "uploadAddorUpdateAlumPhoto error:" + res + ", result:" + s + ", t:" + tr);
        handler.removeCallbacks(timeoutTask);
        if (cancelled.get()) {
            return;
        }
        // Head icon failures retry and raise an alert event. Other request types only hide
        // progress.
        if (requestType == 1000) { // head_icon.
            owner.retryUploadAvatar(activity, fragment, photoGrid, handler, filePath,
                    requestType, position, addFirst, res);
            try {
                MessageOutlet.sendAlertEvent(11, 5, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public void onProgress(int index, int total) {
        handler.removeCallbacks(timeoutTask);
        if (cancelled.get()) {
            return;
        }
        if (activity != null) {
            activity.updateProgress(R.string.uploading_avatar, total, index);
        }
        // When index equals total the last chunk is in, so the timeout is not re-armed and stays
        // removed until a result or failure arrives.
        if (index != total) {
            // restart the upload timeout while chunks are still arriving
            handler.postDelayed(timeoutTask, 10000L);
        }
    }
};
