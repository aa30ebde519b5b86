package com.garvato.core.bowknot;

/**
 * The bowknot activity of 1931 channels: the user earns bowknots over time and gives them to the
 * girl on the mic.
 */
public interface BowknotCore {
    /**
     * The answer reaches IBowknotClient as onSendBowknotSuccess or onSendBowknotFail.
     */
    void sendBowknot(int num);

    /** Asks the activity state again for the current channel. */
    void refresh();

    int getBowknotNum();

    /** Bowknots the girl still needs for her goal. */
    int getBowknotLeft();

    /** The girl the bowknots go to. */
    long getTargetUid();

    /** The sub-channel of the activity. */
    long getBowknotSid();

    int getActivityStatus();

    int getTimerStatus();

    /**
     * Seconds into the current earning interval, from 0 to the interval minus 1.
     */
    int getElapsedSecs();

    int getIntervalSecs();
}
