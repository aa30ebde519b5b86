/*
 * Handles the result of a photo upload started by the report activity. On success, each uploaded
 * photo's remote URL is added to the activity's report targets, and the report is submitted with
 * the type, reason mask and remark stored on the activity. On failure, only a failure toast is
 * shown.
 */
package com.yy.iheima.impeach;

import android.widget.Toast;

import com.yy.iheima.community.upload.PhotoUploader;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.protocol.userinfo.UserNameInfo;
import com.yy.yymeet.R;

import java.util.List;

class ImageUploadCallback implements PhotoUploader.UploadListener{
    final ImpeachActivity activity;
    
    ImageUploadCallback(ImpeachActivity activity){
        this.activity=activity;
    }

    @Override
    public void onProgress(PhotoUploader uploader, long progress, long total) {
        
    }

    @Override
    public void onDone(PhotoUploader uploader, List<PhotoUploader.UploadItem> items) {
        BaseLogger.d(ImpeachActivity.TAG,"upload image success");
        for(PhotoUploader.UploadItem item:items){
            // Each URL is wrapped with the value 4 and appended, so targets already in the list
            // stay ahead of the photos.
            activity.targets.add(new UserNameInfo(4, item.remoteUrl));
        }
        // The report is submitted only after the loop finishes, so it carries every uploaded URL.
        activity.submitReport(activity.reportType, activity.reasonMask, activity.remark, activity.targets);
    }

    @Override
    public void onError(PhotoUploader uploader, int status, String reason) {
        BaseLogger.d(ImpeachActivity.TAG,"upload image failed: "+reason);
        Toast.makeText(activity, R.string.impeach_failed, Toast.LENGTH_SHORT).show();
    }

}
