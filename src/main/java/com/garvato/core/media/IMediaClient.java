/*
 * Declares eleven listener callbacks with no return value. Five take no arguments, while the
 * others carry code-rate info, a LinkedList of MicSpeakerInfo, a video width, height and flag,
 * frame-loss data or a long uid.
 */
package com.garvato.core.media;

import com.medialib.video.MediaVideoMsg;
import com.garvato.core.ICoreClient;

import java.util.LinkedList;

/**
 * 播放相关的ICoreClient
 */
public interface IMediaClient extends ICoreClient {
    void onMobileLiveVideoStop();

    void onMobileLiveVideoStart();


    void onVideoAutomaticallyStop();

    /**
     * 视频码率变化调用
     */
    void onVideoCodeRateChange(YYVideoCodeRateInfo rateInfo);


    void onQueneMicSpeakerList(LinkedList<MicSpeakerInfo> data);    //上麦队列列表

    /**
     * 视频信息初始化
     */
    void onVideoFirstHasVideo(int width, int height, boolean iVideoMemberState);

    void onHasVideoStopStreamId();

    void onVideoChanged();

    void onVideoCodeRateNotify(YYVideoCodeRateInfo rateInfo);

    /**
     * 视频丢帧率
     */
    void onVideoFrameLossNotify(MediaVideoMsg.FrameLossInfo frameLoss);

    void onVideoSecStreamUID(long secUid);
}
