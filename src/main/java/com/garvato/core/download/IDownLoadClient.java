/*
 * Callback interface, extending ICoreClient, through which a download reports progress as a max
 * and progress pair, its final result and notification details.
 */
package com.garvato.core.download;

import com.garvato.core.ICoreClient;

public interface IDownLoadClient extends ICoreClient {
    void onDownLoadProgress(long max, long progress);

    void onDownLoadResult(DownLoadResult result);

    void setNotificationInfo(NotificationContentInfo contentInfo, int notificationId);
}
