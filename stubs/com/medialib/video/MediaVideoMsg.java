// Stand-in for the Java side of the native media library (com.medialib.video), which no registry serves: its native code is absent, so the library reports itself not loaded.
package com.medialib.video;

/**
 * Video messages of the media library.
 */
public final class MediaVideoMsg {

    private MediaVideoMsg() {
    }

    /** How many frames of a stream were played, lost on the network and discarded in a period. */
    public static class FrameLossInfo {
        public long streamId;
        public int duration;
        public int frameRate;
        public int playCnt;
        public int netLossCnt;
        public int discardCnt;
    }

    /** The frame-loss notice the UI is given. */
    public static class FrameLossNotifyData extends FrameLossInfo {
    }
}
