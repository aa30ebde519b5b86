/*
 * Shows the download's notification while it runs and after it completes; 1 is
 * VISIBILITY_VISIBLE_NOTIFY_COMPLETED.
 */
package com.ss.android.sdk.article.base.app;

import android.os.Build;
import android.annotation.TargetApi;
import android.app.DownloadManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class DownloadRequestHelper {

   public void setVisibleNotification(DownloadManager.Request request) {
      request.setNotificationVisibility(1);
   }
}
