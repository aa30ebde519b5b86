package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yy.mobile.sampling.BaseSampling;

/**
 * Whether joining a channel succeeds: started when the join is sent, reported with the join's
 * result, dropped when the result says nothing (no network).
 */
public class ChannelJoinStatistic extends BaseSampling {
    @Expose
    @SerializedName("succ")
    protected int success;
    @Expose
    @SerializedName("code")
    protected int code;
    @Expose
    @SerializedName("dur")
    protected long duration;

    @Override
    protected String getEventName() {
        return "join_channel";
    }

    /**
     * Ignored unless running. The fields are set before report so the sample carries this join's
     * result.
     */
    public void onJoinResult(boolean succeeded, int resultCode) {
        if (isRunning()) {
            success = succeeded ? 1 : 0;
            code = resultCode;
            duration = stop();
            report();
        }
    }

    public void discard() {
        if (isRunning()) {
            // Stops without a report, so a join with no result (no network) leaves no sample.
            stop();
        }
    }
}
