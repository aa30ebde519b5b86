/*
 * Queues a file download with the system DownloadManager and returns its id, or -1 when nothing
 * was queued. The target name comes from the URL's last path segment, falling back to the given
 * file name, and APK downloads always get a .apk suffix and the package-archive MIME type. The
 * file goes to the public Downloads directory, with a notification turned on for API 11 and up.
 */
package com.ss.android.sdk.article.base.app;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.ResourceUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ToastUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DownloadManagerHelper {

   public static long enqueueDownload(String url, String fileName, boolean isApk, Context context, String contentDisposition, List headers, boolean showToast) {
      long downloadId = -1L;
      if(context != null) {
         DownloadManager dm;
         try {
            // "download" is the value of Context.DOWNLOAD_SERVICE.
            dm = (DownloadManager)context.getSystemService("download");
            if(dm == null) {
               return -1L;
            }
         } catch (Exception ex) {
            return downloadId;
         }

         try {
            Uri uri = Uri.parse(url);
            String name = uri.getLastPathSegment();
            if(StringUtils.isEmpty(name)) {
               if(!StringUtils.isEmpty(fileName)) {
                  name = fileName;
               } else {
                  if(!isApk) {
                     return -1L;
                  }

                  name = "default.apk";
               }
            }

            if(StringUtils.isEmpty(fileName)) {
               fileName = name;
            }

            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Each element must be an org.apache.http Header; any other type throws a
            // ClassCastException, which the catch below turns into -1.
            if(headers != null) {
               Iterator title = headers.iterator();
               while(title.hasNext()) {
                  Header mimeType = (Header)title.next();
                  request.addRequestHeader(mimeType.getName(), mimeType.getValue());
               }
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
               (new DownloadRequestHelper()).setVisibleNotification(request);
            }

            if(isApk && !name.endsWith(".apk")) {
               name = name + ".apk";
            }

            if(isApk || name.endsWith(".apk")) {
               contentDisposition = "application/vnd.android.package-archive";
            }

            // The contentDisposition argument only ever becomes the request's MIME type; an empty
            // value leaves the type unset.
            if(!StringUtils.isEmpty(contentDisposition)) {
               request.setMimeType(contentDisposition);
            }

            request.setTitle(fileName);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Enqueues only when the directory exists or can be created; a null directory also
            // passes this check.
            if(dir == null || dir.exists() || dir.mkdirs()) {
               request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
               request.setAllowedOverRoaming(false);
               downloadId = dm.enqueue(request);
               if(showToast) {
                  ToastUtils.showToast(context, ResourceUtils.getInstance().getId("string", "toast_download_app"));
               }
            }
         } catch (Throwable t) {
            Logger.log("MyDownloadManager", "add download task error:" + t);
            downloadId = -1L;
         }
      }

      return downloadId;
   }
}
