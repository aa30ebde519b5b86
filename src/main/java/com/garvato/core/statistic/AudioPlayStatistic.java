package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.sampling.BaseSampling;

/**
 * Whether a voice is heard after entering a channel, and after how long.
 */
public class AudioPlayStatistic extends BaseSampling {
    @Expose
    @SerializedName("succ")
    private int success;
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("dur")
    private long duration;

    @Override
    protected String getEventName() {
        return "audio_play";
    }

    public void reportAudioStart(boolean started, int resultCode) {
        // Ignored unless a sample is running, so stray calls never report.
        if (isRunning()) {
            success = started ? 1 : 0;
            code = resultCode;
            // Stops the sample and keeps its returned length as dur, before report sends the
            // fields.
            duration = stop();
            report();
        }
    }
}
