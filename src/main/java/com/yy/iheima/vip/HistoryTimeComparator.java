/*
 * Orders exchange history entries by checkTime, newest first.
 */
package com.yy.iheima.vip;

import com.yy.sdk.module.vip.VipActiveCodeExchangeInfo;

import java.util.Comparator;

class HistoryTimeComparator implements Comparator {
    final VipExchangeHistoryActivity activity;

    HistoryTimeComparator(VipExchangeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object obj0, Object obj1) {
        return compareByCheckTime((VipActiveCodeExchangeInfo) obj0, (VipActiveCodeExchangeInfo) obj1);
    }

    public int compareByCheckTime(VipActiveCodeExchangeInfo object0, VipActiveCodeExchangeInfo object1) {
        // Second minus first: for times 100 and 200, compare gives 100, so the entry with 200
        // sorts ahead.
        return object1.checkTime - object0.checkTime;
    }
}
