package com.garvato.core.pcu;

/**
 * Reports how long the app, a channel and the background run: in, heartbeats and leave.
 */
public interface ITerminalReport {
    /**
     * Each start is meant to pair with the end call of the same kind.
     */
    void startAppStatistic();

    void endAppStatistic();

    void startChannelStatistic();

    void endChannelStatistic();

    void startBackGrouplStatistic();

    void endBackGroupStatistic();
}
