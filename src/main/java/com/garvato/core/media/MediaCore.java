package com.garvato.core.media;

import java.util.List;

/**
 * The channel's audio and video: the mic, the video streams and the views that show them.
 * Changes reach IMediaClient.
 */
public interface MediaCore {
    boolean isMicOpened();

    void openMic();

    void closeMic();

    MediaState getMediaState();

    boolean hasVideo();

    void startVideo();

    /**
     * A stop by the user. MediaState keeps it apart from autoStopVideo.
     */
    void stopVideo();

    /** Stops video because the network became costly; startVideo resumes it. */
    void autoStopVideo();

    /**
     * Keeps the streams open and only marks video as not showing until resume.
     */
    void pause();

    void resume();

    /** Closes audio and video of the channel. */
    void closeMedia();

    void release();

    void setVideoViews(YYVideoView[] views);

    int getVideoStreamCount();

    /** The uid of the second video stream, 0 when there is none. */
    long getVideoStreamSecUid();

    /**
     * Returns the same value as getVideoStreamSecUid, so implementations override that method, not
     * this one.
     */
    default long getSecondStreamUid() {
        return getVideoStreamSecUid();
    }

    /** The code rates of the first stream's app. */
    YYVideoCodeRateInfo getVideoCodeRateInfo();

    /** Asks the first stream in the code rate at this place of its list; the answer reaches onVideoCodeRateChange. */
    void changeVideoCodeRate(int index);

    /** The speakers heard in a free-mode channel. */
    List<SpeakerInfo> getFreeMicSpeakers();
}
