/*
 * Declares ten listener callbacks with no return value; nine take no arguments and one receives a
 * VideoPreview.
 */
package com.garvato.core.media;

import com.duowan.mobile.mediaproxy.VideoPreview;
import com.garvato.core.ICoreClient;

public interface ILiveClient extends ICoreClient {

    void onPreviewStartSuccess();

    void onPreviewStartFailed();

    void onPreviewStopped();

    void onOpenCameraFailed();

    void onPreviewCreated(VideoPreview videoPreview);

    void onVideoLinkConnected();

    void onVideoLinkDisConnected();

    void onVideoLinkConnection();


    void onVideoRecordStarted();

    void onVideoRecordStopped();
}
