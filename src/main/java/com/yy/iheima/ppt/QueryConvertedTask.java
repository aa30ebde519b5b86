/*
 * Scans convertStatusMap and asks the activity to query every PPT whose status is not 0, 1, 200 or
 * 303.
 */
package com.yy.iheima.ppt;

import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.Map;

class QueryConvertedTask implements Runnable {
    final PptListActivity activity;

    QueryConvertedTask(PptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseLogger.debug(PptListActivity.TAG, " abc mQueryPPtIsConverted");
        // An empty map skips the query. If every entry is skipped, queryConvertStatus is still
        // called, with an empty list.
        if (PptListActivity.convertStatusMap.size() > 0) {
            ArrayList<Long> queryList = new ArrayList<>();
            for (Map.Entry<Long, Integer> entry : PptListActivity.convertStatusMap.entrySet()) {
                // Example: {5→307, 6→1} yields [5].
                switch (entry.getValue().intValue()) {
                    case 0:
                    case 1:
                    case 200:
                    case 303:
                        break;
                    default:
                        queryList.add(entry.getKey());
                        break;
                }
            }
            this.activity.queryConvertStatus(queryList);
        }
    }
}
