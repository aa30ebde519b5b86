package com.yy.mobile.ui.channel.vote;

import android.view.View;

/**
 * Hears a vote cast on an option row: plays the "+1" rising from the row.
 */
public interface VoteEventListener {
    /**
     * viewItem is the tapped option row. duration is the adapter's ADD_ONE_DURATION.
     */
    void startAddOneAnim(int duration, View viewItem);
}
