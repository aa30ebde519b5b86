/*
 * Reports named launch-step timings as one event. Each step becomes a property and their sum
 * becomes "total". The whole report is dropped if any single step exceeds 30000 or the sum exceeds
 * 60000.
 */
package com.yy.iheima.stats;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.LaunchTimer;

import java.util.ArrayList;

final class LaunchSpeedReporter implements LaunchTimer.ReportListener
{
    @Override
    public void onReport(ArrayList<String> deltaTimeNames, ArrayList<Integer> deltaTimes) {
        Property property = new Property();
        int total = 0;
        for (String name: deltaTimeNames) {
            // Takes timings from the front in step with the names and empties the caller's list;
            // it must hold at least one entry per name.
            int time = deltaTimes.remove(0);
            if (time > 30000) { // > 30s is suspicious
                BaseLogger.warn("app-lifecycle", "ignore invalid timing range:" + time + " -> " + name);
                return;
            }
            property.putDouble(name, time);
            total += time;
        }
        if (total > 60000) { // 60s is suspicious
            BaseLogger.warn("app-lifecycle", "ignore invalid timing total:" + total);
            return;
        }
        property.putDouble("total", total);
        BaseLogger.info("mark", "StatisEvent#reportLaunchSpeed:" + property.getConnectedPropertys());
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LaunchSpeed", "mainlaunch", property);
    }

}
