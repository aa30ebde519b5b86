// Stand-in for the Java side of the native media library (com.medialib.video), which no registry serves: its native code is absent, so the library reports itself not loaded.
package com.medialib.video;

import java.util.List;

/**
 * The notices the media library sends about links, streams and audio.
 */
public final class MediaNotifyInfo {

    private MediaNotifyInfo() {
    }

    /** The state of the video link of an app id, with the server's address. */
    public static class VideoLinkInfo {
        public int appId;
        public int state;
        public int ip;
        public short port;
    }

    /** A video stream that arrived or stopped. */
    public static class VideoStreamInfo {
        public long userGroupId;
        public long streamId;
        public long publishId;
        public long streamFlag;
        public int state;
    }

    /** Whether a sub-channel of an app id has video. */
    public static class HasVideoInfo {
        public int appId;
        public int subSid;
        public int hasVideo;
    }

    /** The code rates an app id's video may use. */
    public static class VideoCodeRateNotifyInfo {
        public int appId;
        public List<Integer> codeRateList;
    }

    /** The result of a change of an app id's code rate. */
    public static class VideoCodeRateChangeInfo {
        public int appId;
        public int result;
        public int codeRate;
    }

    /** A stream that decodes slower than it plays. */
    public static class DecodeSlowInfo {
        public long streamId;
        public int bitRate;
        public int frameRate;
        public int decodeRate;
        public int width;
        public int height;
    }

    /** The frames of a stream played, lost and discarded in a period. */
    public static class VideoFrameLossInfo {
        public long streamId;
        public int duration;
        public int frameRate;
        public int playCnt;
        public int netLossCnt;
        public int discardCnt;
    }

    /** The state of the audio link, with the server's address. */
    public static class AudioLinkInfo {
        public int state;
        public int ip;
        public short port;
    }

    /** A speaker who started or stopped speaking. */
    public static class AudioSpeakerInfo {
        public int uid;
        public int state;
    }

    /** The audio state of the channel. */
    public static class ChannelAudioStateInfo {
        public int state;
    }

    /** The state of audio playing. */
    public static class PlayAudioStateInfo {
        public int state;

        @Override
        public String toString() {
            return "PlayAudioStateInfo{state=" + state + "}";
        }
    }
}
