package com.yy.mobile.ui.channel.noble;

/**
 * A noble due notice: its kind (0 expiring, 1 expired with renewal rebate), the end and now
 * times in seconds, and the renewals left.
 */
public class NobleNoticeInfo {
    public int dueType;
    public long endTime;
    public long nowTime;
    public int renewNum;

    /** Seconds between now and the end, either way. */
    public long distance() {
        // For example, end 1000 and now 1300 give 300. The sign, and so whether the end has
        // passed, is lost.
        return Math.abs(endTime - nowTime);
    }
}
