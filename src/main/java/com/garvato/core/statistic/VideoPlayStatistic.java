package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.sampling.BaseSampling;

/**
 * Whether video starts after entering a channel: reported with the start's result, or as
 * "no video" when the channel has none.
 */
public class VideoPlayStatistic extends BaseSampling {
    @Expose
    @SerializedName("succ")
    private int success;
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("novideo")
    private int noVideo;

    @Override
    protected String getEventName() {
        return "video_play";
    }

    public void reportVideoStart(boolean started, int resultCode) {
        if (isRunning()) {
            success = started ? 1 : 0;
            code = resultCode;
            // Reset so a reused sample does not carry 1 from an earlier no-video report.
            noVideo = 0;
            stop();
            report();
        }
    }

    public void reportNoVideo() {
        if (isRunning()) {
            // code is left as it is; success and noVideo alone describe this case.
            success = 0;
            noVideo = 1;
            stop();
            report();
        }
    }
}
