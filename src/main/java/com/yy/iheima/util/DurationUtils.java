/*
 * Computes local midnight for an instant and spells a duration in seconds as days, hours, minutes
 * and seconds with Chinese unit suffixes.
 */
package com.yy.iheima.util;

import java.util.TimeZone;

public class DurationUtils {


    /**
     * 返回给定时间所在本地日期零点的毫秒数
     */
    public static long getDayStartMillis(long localTime) {
        // Same arithmetic as DateTimeUtils.getDayStartMillis: add the raw offset, floor to whole
        // days, subtract the offset.
        long realLocalTime = localTime;
        int zoneOffset = TimeZone.getDefault().getRawOffset();// 由于localtime本身是标准时间 所以要补偿成本地时间
        realLocalTime = realLocalTime + zoneOffset;

        long beforeDays = -1;
        if (realLocalTime >= 0) {
            beforeDays = realLocalTime / 86400000;
        } else {
            double beforeTime = (double) -realLocalTime / 86400000;
            if (beforeTime > (long) beforeTime) {
                beforeDays = -((long) beforeTime + 1);
            } else {
                beforeDays = -(long) beforeTime;
            }
        }
        long beforeTime = beforeDays * 86400000 - zoneOffset;

        return beforeTime;
    }

    /**
     * Zero units are skipped, so 3661 gives 1小时1分1秒, while 0 or any negative input gives an empty
     * string because no part is above zero.
     */
    public static String formatDuration(int durationSec) {
        int day = durationSec / (24 * 3600);
        int hours = (durationSec % (24 * 3600)) / 3600;
        int min = (durationSec % 3600) / 60;
        int sec = durationSec % 60;

        StringBuilder duration = new StringBuilder();

        if (day > 0)
            duration.append(day).append("天");
        if (hours > 0)
            duration.append(hours).append("小时");
        if (min > 0)
            duration.append(min).append("分");
        if (sec > 0)
            duration.append(sec).append("秒");
        return duration.toString();
    }
}
