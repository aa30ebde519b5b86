package com.garvato.core.statistic;

/**
 * How fast joins are: the same sample as ChannelJoinStatistic, reported under its own name so
 * only timed joins are counted.
 */
public class ChannelJoinSpeedStatistic extends ChannelJoinStatistic {
    @Override
    protected String getEventName() {
        return "join_channel_speed";
    }

    @Override
    public void onJoinResult(boolean succeeded, int resultCode) {
        // Only successful joins say how fast joining is.
        if (succeeded) {
            super.onJoinResult(true, resultCode);
        } else {
            // Stopped without a report, so join_channel_speed holds only timed successes.
            discard();
        }
    }
}
