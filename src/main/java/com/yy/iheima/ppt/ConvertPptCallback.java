/*
 * Records a conversion result for one pptId in PptListActivity's shared convertStatusMap and then
 * refreshes the list. Success and failure take the same path and store whatever status arrives.
 */
package com.yy.iheima.ppt;

import java.util.List;

class ConvertPptCallback implements PptHelper.ConvertCallback {
    final PptListActivity activity;
    final long pptId;

    ConvertPptCallback(PptListActivity activity, long pptId) {
        this.activity = activity;
        this.pptId = pptId;
    }

    @Override
    public void onConvertSuccess(int convertStatus, String url, List<String> pageUrls) {
        // The url and page list are not used here; only the status is kept.
        PptListActivity.convertStatusMap.put(this.pptId, convertStatus);
        this.activity.refreshList();
    }

    @Override
    public void onConvertFail(int convertStatus) {
        PptListActivity.convertStatusMap.put(this.pptId, convertStatus);
        this.activity.refreshList();
    }
}
