/*
 * A video layout view that carries the stream shown in it, that stream's code rate info and its
 * loading state. The view starts in Video_NULL with no stream or rate info. All three fields are
 * set from outside and read back through plain accessors, and the view does not change them
 * itself.
 */
package com.garvato.core.media;

import android.content.Context;
import android.util.AttributeSet;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.medialib.video.MediaNotifyInfo;

public class YYVideoView extends YVideoViewLayout {
    private YYVideoCodeRateInfo videoCodeRateInfo;
    private MediaNotifyInfo.VideoStreamInfo stream;
    private VideoState videoState = VideoState.Video_NULL;

    public enum VideoState {
        Video_NULL,
        Video_Loading,
        Video_Start
    }

    public YYVideoView(Context context) {
        super(context);
    }

    public YYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VideoState getVideoState() {
        return this.videoState;
    }

    public void setVideoState(VideoState videoState) {
        this.videoState = videoState;
    }

    public MediaNotifyInfo.VideoStreamInfo getStream() {
        return this.stream;
    }

    public void setStream(MediaNotifyInfo.VideoStreamInfo stream) {
        this.stream = stream;
    }

    public void setVideoCodeRateInfo(YYVideoCodeRateInfo videoCodeRateInfo) {
        this.videoCodeRateInfo = videoCodeRateInfo;
    }

    public YYVideoCodeRateInfo getVideoCodeRateInfo() {
        return this.videoCodeRateInfo;
    }
}
