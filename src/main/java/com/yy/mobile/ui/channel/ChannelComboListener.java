package com.yy.mobile.ui.channel;

/**
 * Controls the gift combo bar of a channel: hide it, hide its notice, or keep it hidden.
 */
public interface ChannelComboListener {
    /**
     * Hides the bar once; isHide(true) is what keeps combos hidden.
     */
    void hideComboLayout();

    void hideComboNotify();

    /** While true, combos are not shown. */
    void isHide(boolean hide);
}
