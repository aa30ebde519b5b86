/*
 * Gives the statistics library the static UsagePrefs.eventAppId as its uid on every call.
 */
package com.yy.iheima;

import com.yy.iheima.stats.UsagePrefs;

class StatisticsTimeSource implements com.yy.hiidostatis.api.UidSource {
    final MyApplication application;

    StatisticsTimeSource(MyApplication application) {
        this.application = application;
    }

    @Override
    public long getUid() {
        return UsagePrefs.eventAppId;
    }
}
